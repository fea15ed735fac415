// The portal calls of the portal stand-in (see PortalServer): one handler per path under
// /api/portalCore/, each reading the request keys of the app's beans and answering the data of
// its result beans from the data file and the state kept since.
package portalserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Base64;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import static portalserver.PortalServer.arr;
import static portalserver.PortalServer.num;
import static portalserver.PortalServer.str;

final class PortalCalls {

    private PortalCalls() {
    }

    static void register(PortalServer s, Map<String, Function<JsonObject, JsonElement>> p) {
        JsonObject d = s.data;

        // ---- device, session, account ----
        p.put("terminalAuth", r -> {
            JsonObject dev = device(s, str(r, "sn"));
            String code = s.token();
            dev.addProperty("preCode", Base64.getEncoder().encodeToString(code.getBytes()));
            return new JsonPrimitive(str(dev, "preCode"));
        });
        p.put("v6/active", r -> {
            String sn = str(r, "sn");
            if (sn.isEmpty()) throw new PortalServer.Fail("aaa100004");
            JsonObject dev = device(s, sn);
            if ("v3".equals(str(r, "authVersion")) && !str(dev, "preCode").equals(str(r, "preCode"))) {
                throw new PortalServer.Fail("portal200001");
            }
            dev.addProperty("macAddr", str(r, "macAddr"));
            dev.addProperty("channel", str(r, "channel"));
            JsonObject user = s.findUser(str(dev, "userId"));
            if (user == null) {
                user = new JsonObject();
                user.addProperty("userId", str(dev, "userId"));
                user.addProperty("activeTime", str(dev, "activeTime"));
                arr(d, "users").add(user);
            }
            JsonObject data = s.openSession(user);
            data.addProperty("activeTime", str(dev, "activeTime"));
            return data;
        });
        p.put("v3/snToken", r -> {
            String key = str(r, "reserve1") + "/" + str(r, "B29");
            for (JsonElement e : arr(d, "devices")) {
                JsonObject dev = e.getAsJsonObject();
                if (key.equals(str(dev, "hardwareKey"))) return snToken(dev, "0");
            }
            // The device's serial is the one the app derives from the token (md5 of token + salt).
            String token = s.token();
            JsonObject dev = device(s, PortalServer.md5(token + "cloudstream"));
            dev.addProperty("hardwareKey", key);
            dev.addProperty("snToken", token);
            return snToken(dev, "1");
        });
        p.put("reportHardInfo", r -> {
            JsonObject dev = s.findDevice(str(r, "sn"));
            if (dev == null) throw new PortalServer.Fail("aaa100004");
            dev.add("hardInfo", r);
            return null;
        });
        p.put("v6/login", r -> {
            JsonObject user = s.findUser(str(r, "userName"));
            if (user == null) user = byPhone(s, str(r, "areaCode"), str(r, "userName"));
            boolean byToken = "0".equals(str(r, "type"));
            // the stored verificationToken refreshes the last login (PortalManager.resumeSession), an SMS-code one too
            boolean refresh = user != null && !str(r, "verificationToken").isEmpty() && str(r, "verificationToken").equals(str(user, "verificationToken"));
            if ("4".equals(str(r, "accountType")) && !byToken && !refresh) { // SMS code login
                if (user == null) throw new PortalServer.Fail("aaa100003");
                if (!s.checkCode(str(r, "areaCode") + str(r, "userName"), str(r, "verificationCode"))) throw new PortalServer.Fail("portal100066");
            } else if (!refresh) {
                if (user == null || !user.has("password")) throw new PortalServer.Fail("aaa100003");
                String secret = byToken ? str(r, "verificationToken") : str(r, "password");
                if (!secret.equals(str(user, byToken ? "verificationToken" : "password"))) throw new PortalServer.Fail("aaa100022");
            }
            user.addProperty("verificationToken", s.token());
            JsonObject data = s.openSession(user);
            data.addProperty("verificationToken", str(user, "verificationToken"));
            data.addProperty("pwdTip", str(user, "password").length() < 8 ? "yes" : "no");
            return data;
        });
        p.put("v3/loginOut", r -> {
            s.endSession(str(r, "userToken"));
            return new JsonObject();
        });
        p.put("v4/heartbeat", r -> {
            JsonObject data = new JsonObject();
            data.addProperty("availableTime", s.renew(r));
            data.addProperty("userToken", str(r, "userToken"));
            return data;
        });
        p.put("v7/getAuthInfo", r -> {
            JsonObject data = s.profile(s.user(r));
            if (!data.has("memberUntil") || num(data, "remainingDays", 0) > 0) return data;
            JsonObject res = new JsonObject(); // a membership that ended: the portal's "membership expired", with the data
            res.addProperty("returnCode", "portal100042");
            res.addProperty("errorMessage", "portal100042");
            res.add("data", data);
            return res;
        });
        p.put("getFree", r -> {
            JsonObject data = new JsonObject();
            data.addProperty("authDays", num(s.profile(s.user(r)), "getFreeAuthDays", 0));
            return data;
        });
        p.put("getPropertiesInfo", r -> d.get("properties"));
        p.put("getEmailSuffix", r -> d.get("emailSuffix"));
        p.put("getAreaCode", r -> d.get("areaCode"));
        p.put("feedback/getCustomerService", r -> d.get("customerService"));
        p.put("getInviteCode", r -> {
            JsonObject data = new JsonObject();
            data.addProperty("inviteCode", "I" + str(s.user(r), "userId"));
            return data;
        });
        p.put("pwdCheck", r -> {
            if (!str(r, "password").equals(str(s.user(r), "password"))) throw new PortalServer.Fail("aaa100012");
            return null;
        });
        p.put("setPassword", r -> {
            s.user(r).addProperty("password", str(r, "password"));
            return null;
        });
        p.put("updateBindEmailOrPwd", r -> {
            JsonObject u = s.user(r);
            if (!str(r, "password").equals(str(u, "password"))) throw new PortalServer.Fail("aaa100022");
            u.addProperty("password", str(r, "newPwd"));
            return null;
        });
        p.put("v2/updateRestrictedStatus", r -> {
            s.user(r).addProperty("restrictedStatus", str(r, "status"));
            return null;
        });
        // e-mail and phone: codes are "sent" (PortalServer.sentCode shows them)
        p.put("v2/sendEmailVerifyCode", r -> {
            s.user(r);
            s.sendCode(str(r, "email"));
            return null;
        });
        p.put("getVerifiCode", r -> {
            s.user(r);
            s.sendCode(str(r, "areaCode") + str(r, "phone"));
            return null;
        });
        p.put("v2/validateVerifyCode", r -> {
            s.user(r);
            if (!s.checkCode(str(r, "email"), str(r, "verifyCode"))) throw new PortalServer.Fail("portal100073");
            JsonObject data = new JsonObject();
            data.addProperty("rewardDays", 0);
            return data;
        });
        p.put("checkVerifiCode", r -> {
            if (!s.checkCode(str(r, "areaCode") + str(r, "phone"), str(r, "verificationCode"))) throw new PortalServer.Fail("portal100066");
            if ("3".equals(str(r, "type"))) { // retrieve by SMS: the new password
                JsonObject u = byPhone(s, str(r, "areaCode"), str(r, "phone"));
                if (u == null) throw new PortalServer.Fail("aaa100003");
                u.addProperty("password", str(r, "password"));
            }
            return null;
        });
        p.put("v2/bindEmail", r -> {
            JsonObject u = s.user(r);
            bindAccount(s, u, str(r, "email"), str(r, "pwd"));
            u.addProperty("email", str(r, "email"));
            u.addProperty("bindMail", "1");
            return null;
        });
        p.put("v2/changeBindEmail", r -> {
            JsonObject u = s.user(r);
            if (!s.checkCode(str(r, "email"), str(r, "verifyCode"))) throw new PortalServer.Fail("portal100073");
            u.addProperty("email", str(r, "email"));
            u.addProperty("bindMail", "1");
            return null;
        });
        p.put("unBindEmail", r -> {
            JsonObject u = s.user(r);
            u.addProperty("email", "");
            u.addProperty("bindMail", "0");
            JsonObject data = new JsonObject();
            data.addProperty("bindMail", "0");
            return data;
        });
        p.put("bindPhone", r -> {
            JsonObject u = s.user(r);
            if (!s.checkCode(str(r, "areaCode") + str(r, "phone"), str(r, "verificationCode"))) throw new PortalServer.Fail("portal100066");
            bindAccount(s, u, str(r, "phone"), str(r, "pwd"));
            u.addProperty("mobile", str(r, "phone"));
            u.addProperty("bindMobile", "1");
            return null;
        });
        p.put("emailResetPassNotice", r -> {
            JsonObject u = s.findUser(str(r, "email"));
            if (u == null) throw new PortalServer.Fail("aaa100003");
            s.sendCode(str(r, "email"));
            return null;
        });
        p.put("v4/resetPwd", r -> {
            JsonObject u = s.findUser(str(r, "email"));
            if (u == null) throw new PortalServer.Fail("aaa100003");
            if (!s.checkCode(str(r, "email"), str(r, "verifyCode"))) throw new PortalServer.Fail("portal100073");
            u.addProperty("password", str(r, "password"));
            return null;
        });
        p.put("bindEmailGiftDays", r -> {
            s.user(r);
            return d.get("giftDays");
        });
        p.put("qr/token", r -> {
            s.user(r);
            JsonObject q = new JsonObject();
            q.addProperty("qrtoken", s.token());
            q.addProperty("status", "0");
            arr(d, "qrTokens").add(q);
            JsonObject data = new JsonObject();
            data.addProperty("qrtoken", str(q, "qrtoken"));
            return data;
        });
        p.put("v3/qr/getResult", r -> {
            JsonObject q = find(arr(d, "qrTokens"), "qrtoken", str(r, "qrtoken"));
            if (q == null) throw new PortalServer.Fail("aaa100027");
            JsonObject data = new JsonObject();
            data.addProperty("status", str(q, "status"));
            if (q.has("userId")) {
                JsonObject session = s.openSession(s.findUser(str(q, "userId")));
                JsonObject info = new JsonObject();
                for (String k : new String[]{"userId", "userIdentity", "userToken", "availableTime"}) info.add(k, session.get(k));
                data.add("userInfo", info);
            }
            return data;
        });
        p.put("qr/allowLogin", r -> {
            JsonObject u = s.user(r);
            JsonObject q = find(arr(d, "qrTokens"), "qrtoken", str(r, "qrtoken"));
            if (q == null) throw new PortalServer.Fail("aaa100027");
            q.addProperty("status", str(r, "isAllow"));
            if ("1".equals(str(r, "isAllow"))) {
                q.addProperty("userId", str(u, "userId"));
                System.out.println("[portal] QR login " + str(q, "qrtoken") + " approved for " + str(u, "userId"));
            }
            return null;
        });

        // ---- billing (plain: nothing is ever bought) ----
        p.put("package/getPackageCustomization", r -> {
            s.user(r);
            return d.get("packages");
        });
        p.put("package/getOrderInfo", r -> {
            s.user(r);
            JsonObject res = new JsonObject();
            res.addProperty("returnCode", "0");
            res.add("data", new JsonArray());
            res.addProperty("totalSize", 0);
            return res;
        });
        p.put("v4/exchange", r -> {
            JsonObject u = s.user(r);
            JsonObject code = find(arr(d, "exchangeCodes"), "exchangeCode", str(r, "exchangeCode"));
            if (code == null || code.has("userId")) {
                JsonObject res = new JsonObject();
                res.addProperty("returnCode", code == null ? "diamond100000" : "aaa300003"); // the app's invalid and used codes
                res.addProperty("errorMessage", "");
                return res;
            }
            int days = num(code, "days", 0);
            code.addProperty("userId", str(u, "userId"));
            java.text.SimpleDateFormat utc = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US);
            utc.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
            code.addProperty("usingTime", utc.format(System.currentTimeMillis()));
            u.addProperty("hasPay", "1");
            u.addProperty("remainingDays", num(u, "remainingDays", 0) + days);
            JsonObject data = new JsonObject();
            data.add("authInfoList", new JsonArray());
            data.addProperty("type", 1);
            data.addProperty("authTime", days);
            data.addProperty("userName", str(u, "userName"));
            data.addProperty("assAuthDays", days);
            return data;
        });
        p.put("getExchangeOrderInfo", r -> {
            JsonObject u = s.user(r);
            JsonArray list = new JsonArray();
            for (JsonElement e : arr(d, "exchangeCodes")) {
                JsonObject c = e.getAsJsonObject();
                if (!str(c, "userId").equals(str(u, "userId"))) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", list.size() + 1);
                for (String k : new String[]{"exchangeCode", "productName", "userId", "usingTime"}) o.add(k, c.get(k));
                o.add("createTime", c.get("usingTime"));
                o.add("updateTime", c.get("usingTime"));
                list.add(o);
            }
            return list;
        });

        // ---- live ----
        p.put("v4/getLiveData", r -> {
            s.user(r);
            JsonObject data = new JsonObject();
            String version = str(d, "liveDataVersion");
            if (version.equals(str(r, "dataVersion"))) {
                JsonObject res = new JsonObject();
                res.addProperty("returnCode", "304");
                return res;
            }
            JsonObject column = find(arr(d, "columns"), "id", str(r, "live"));
            JsonArray channels = arr(d, "channels");
            if (column != null && arr(column, "contents").size() > 0) {
                channels = new JsonArray();
                for (JsonElement code : arr(column, "contents")) {
                    JsonObject ch = find(arr(d, "channels"), "channelCode", code.getAsString());
                    if (ch != null) channels.add(ch);
                }
            }
            data.addProperty("dataVersion", version);
            data.addProperty("expireTimeStr", "");
            data.addProperty("channelListTotalSize", channels.size());
            data.addProperty("apkNumberSwitch", "1");
            data.add("channelList", channels);
            return data;
        });
        p.put("liveSearchByName", r -> {
            s.user(r);
            JsonArray found = new JsonArray();
            for (JsonElement e : arr(d, "channels")) {
                if (contains(str(e.getAsJsonObject(), "name"), str(r, "value"))) found.add(e);
            }
            JsonObject data = new JsonObject();
            data.addProperty("channelListTotalSize", found.size());
            data.add("channelList", found);
            return data;
        });
        p.put("v3/getProgram", r -> {
            s.user(r);
            JsonObject ch = find(arr(d, "channels"), "channelCode", str(r, "channelCode"));
            if (ch == null) throw new PortalServer.Fail("portal100022");
            JsonObject data = new JsonObject();
            for (String k : new String[]{"channelCode", "name", "supportBusiness", "channelNumber", "restricted"}) data.add(k, ch.get(k));
            data.add("programList", programs(s, str(ch, "channelCode"), utcHours()));
            return data;
        });
        p.put("v3/startPlayLive", r -> {
            s.user(r);
            JsonObject ch = find(arr(d, "channels"), "channelCode", str(r, "channelCode"));
            if (ch == null) throw new PortalServer.Fail("portal100022");
            JsonObject data = new JsonObject();
            data.add("liveAddressList", ch.get("liveAddressList"));
            data.add("name", ch.get("name"));
            return data;
        });
        p.put("v5/startPlayBTV", r -> {
            s.user(r);
            // One play URL group whose licence names the programme (media_code); its tag picks the
            // record CDN's url_list entry.
            JsonObject l = new JsonObject();
            l.addProperty("tag", "hls");
            l.addProperty("license", "http://" + s.address() + "/catchup/" + str(r, "channelCode") + ".m3u8?media_code=" + str(r, "contentId"));
            JsonObject group = new JsonObject();
            group.add("licenseList", one(l));
            JsonObject data = new JsonObject();
            data.add("totalPlayUrlList", one(group));
            return data;
        });
        p.put("v10/getSlbInfo", r -> {
            s.user(r);
            return d.get("slbInfo");
        });

        // ---- catalogue ----
        p.put("v3/getColumnContents", r -> {
            s.user(r);
            JsonArray children = children(d, parentId(d, r));
            JsonObject res = page(children, num(r, "page", 1), num(r, "pageSize", 100));
            JsonObject out = new JsonObject();
            out.addProperty("returnCode", children.size() == 0 ? "portal100022" : "0");
            out.addProperty("errorMessage", "");
            out.addProperty("totalSize", String.valueOf(children.size()));
            JsonObject data = new JsonObject();
            data.add("childColumnList", res.get("list"));
            out.add("data", data);
            return out;
        });
        p.put("getRecommendColumnContents", r -> {
            s.user(r);
            JsonObject column = find(arr(d, "columns"), "id", String.valueOf(parentId(d, r)));
            JsonArray children = children(d, parentId(d, r));
            JsonObject data = new JsonObject();
            data.add("columnList", page(children, num(r, "page", 1), num(r, "pageSize", 100)).get("list"));
            data.add("parentPosterList", column == null ? new JsonArray() : column.get("posterList"));
            data.addProperty("totalSize", children.size());
            data.addProperty("firstLevelColumnName", column == null ? "" : str(column, "name"));
            return data;
        });
        // start: the column id; count: the page size; sort: the page (from 1); filter: how many
        // items (null: one page).
        p.put("v3/getShelveData", r -> {
            s.user(r);
            JsonArray assets = new JsonArray();
            JsonObject column = find(arr(d, "columns"), "id", str(r, "start"));
            if (column != null) for (JsonElement id : arr(column, "contents")) {
                JsonObject item = find(arr(d, "items"), "contentId", id.getAsString());
                if (item != null) assets.add(assetList(item));
            }
            int count = num(r, "count", 20), from = Math.max(0, (num(r, "sort", 1) - 1) * count);
            JsonArray slice = new JsonArray();
            for (int i = from; i < Math.min(assets.size(), from + num(r, "filter", count)); i++) slice.add(assets.get(i));
            JsonObject data = new JsonObject();
            data.addProperty("version", "1");
            data.addProperty("channelListTotalSize", 0);
            data.addProperty("assetListTotalSize", assets.size());
            data.add("channelList", new JsonArray());
            data.add("assetList", slice);
            data.addProperty("favoriteId", 0);
            data.addProperty("freshTime", 0);
            return data;
        });
        p.put("v3/getRecommends", r -> {
            s.user(r);
            JsonArray list = new JsonArray();
            JsonElement codes = r.get("recommendCodeArr");
            for (JsonElement e : arr(d, "recommends")) {
                JsonObject slot = e.getAsJsonObject();
                if (codes != null && codes.isJsonArray() && !codes.getAsJsonArray().contains(slot.get("recommendCode"))) continue;
                JsonObject out = new JsonObject();
                for (String k : new String[]{"recommendCode", "scheduleName", "changeSeconds"}) out.add(k, slot.get(k));
                JsonArray contents = new JsonArray();
                // an item id, or a column or topic slot written out (type "3")
                for (JsonElement id : arr(slot, "contents")) contents.add(id.isJsonObject() ? id : contentList(item(d, id.getAsString())));
                out.add("contentList", contents);
                list.add(out);
            }
            JsonObject data = new JsonObject();
            data.add("recommendList", list);
            return data;
        });
        p.put("v4/getItemData", r -> {
            JsonObject u = s.user(r);
            JsonObject item = item(d, str(r, "contentId"));
            JsonObject asset = item.deepCopy();
            asset.remove("movies");
            if ("1".equals(str(item, "type")) && arr(asset, "simpleProgramList").size() == 0) { // a movie is a one-program list
                JsonObject program = new JsonObject();
                for (String k : new String[]{"contentId", "name"}) program.add(k, item.get(k));
                program.addProperty("seriesNumber", 1);
                program.addProperty("episodeNumber", "1");
                program.addProperty("hasPositive", "1");
                program.addProperty("hasTrailer", "0");
                asset.getAsJsonArray("simpleProgramList").add(program);
            }
            JsonObject fav = find(arr(u, "favorites"), "contentId", str(item, "contentId"));
            JsonObject sub = find(arr(u, "subscribes"), "contentId", str(item, "contentId"));
            asset.addProperty("hasFavorite", fav != null ? "1" : "0");
            asset.addProperty("hasSubscribe", sub != null ? "1" : "0");
            if (fav != null) asset.add("favoriteId", fav.get("favoriteId"));
            if (sub != null) asset.add("subscribeId", sub.get("subscribeId"));
            JsonObject data = new JsonObject();
            data.add("assetData", asset);
            return data;
        });
        Function<JsonObject, JsonElement> search = r -> {
            s.user(r);
            JsonArray found = new JsonArray();
            for (JsonElement e : arr(d, "items")) {
                JsonObject i = e.getAsJsonObject();
                if (contains(str(i, "name"), str(r, "value")) || contains(str(i, "actorDisplay"), str(r, "value"))) found.add(assetList(i));
            }
            JsonArray groups = new JsonArray();
            if (found.size() > 0) {
                JsonObject g = new JsonObject();
                g.addProperty("programType", "0");
                g.add("itemList", found);
                groups.add(g);
            }
            JsonObject data = new JsonObject();
            data.addProperty("totalSize", found.size());
            data.add("searchItemList", groups);
            return data;
        };
        p.put("v3/searchByName", search);
        p.put("blSearchByName", search);
        p.put("v3/searchByContent", r -> {
            s.user(r);
            JsonObject item = item(d, str(r, "contentId"));
            JsonArray related = new JsonArray();
            for (JsonElement e : arr(d, "items")) {
                JsonObject i = e.getAsJsonObject();
                if (!i.equals(item) && shareTag(str(i, "tags"), str(item, "tags"))) related.add(assetList(i));
            }
            JsonObject data = new JsonObject();
            data.add("assetList", related);
            return data;
        });
        p.put("v3/filterGenre", r -> {
            s.user(r);
            return d.get("genres");
        });
        p.put("v3/filterByContent", r -> {
            s.user(r);
            JsonArray found = new JsonArray();
            for (JsonElement e : arr(d, "items")) {
                JsonObject i = e.getAsJsonObject();
                if (matches(str(i, "tags"), str(r, "category")) && matches(str(i, "originalCountry"), str(r, "region"))
                        && matches(str(i, "language"), str(r, "language")) && matches(str(i, "releaseTime"), str(r, "format"))) {
                    found.add(assetList(i));
                }
            }
            JsonObject data = new JsonObject();
            data.add("assetList", page(found, num(r, "pageNo", 1), 20).get("list"));
            data.addProperty("totalSize", found.size());
            return data;
        });
        p.put("searchResourceOrPerson", r -> {
            s.user(r);
            JsonObject programs = new JsonObject();
            JsonArray found = ((JsonObject) search.apply(r)).getAsJsonArray("searchItemList");
            JsonArray items = found.size() > 0 ? found.get(0).getAsJsonObject().getAsJsonArray("itemList") : new JsonArray();
            programs.addProperty("totalSize", items.size());
            programs.add("programList", items);
            JsonArray people = new JsonArray();
            for (JsonElement e : arr(d, "persons")) {
                if (contains(str(e.getAsJsonObject(), "name"), str(r, "value"))) people.add(e);
            }
            JsonObject persons = new JsonObject();
            persons.addProperty("totalSize", people.size());
            persons.add("personList", people);
            JsonObject resources = new JsonObject();
            resources.addProperty("totalSize", items.size());
            resources.add("resourceList", items);
            JsonObject data = new JsonObject();
            data.add("programResult", programs);
            data.add("personResult", persons);
            data.add("resourceResult", resources);
            return data;
        });
        p.put("getPerson", r -> {
            s.user(r);
            JsonObject item = item(d, str(r, "contentId"));
            JsonArray actors = new JsonArray(), directors = new JsonArray();
            for (JsonElement e : arr(d, "persons")) {
                JsonObject person = e.getAsJsonObject();
                if (contains(str(item, "director"), str(person, "name"))) directors.add(person);
                else if (contains(str(item, "actorDisplay"), str(person, "name"))) actors.add(person);
            }
            JsonObject data = new JsonObject();
            data.add("directorList", directors);
            data.add("actorDisplayList", actors);
            return data;
        });
        p.put("getItemByPerson", r -> {
            s.user(r);
            JsonObject person = find(arr(d, "persons"), "puId", str(r, "puId"));
            JsonArray works = new JsonArray();
            for (JsonElement e : arr(d, "items")) {
                JsonObject i = e.getAsJsonObject();
                if (person != null && (contains(str(i, "actorDisplay"), str(person, "name")) || contains(str(i, "director"), str(person, "name")))
                        && (str(r, "type").isEmpty() || str(r, "type").equals(str(i, "type")))) { // type: "1" movies, "0" series
                    works.add(assetList(i));
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("version", "1");
            data.addProperty("totalSize", works.size());
            data.add("itemList", works);
            return data;
        });
        Function<JsonObject, JsonElement> play = r -> {
            JsonObject u = s.user(r);
            JsonObject item = item(d, str(r, "contentId"));
            if ("1".equals(str(item, "vip")) && !"1".equals(str(u, "hasPay"))) throw new PortalServer.Fail("portal100041");
            JsonArray episodes = new JsonArray();
            JsonArray programs = arr(item, "simpleProgramList");
            for (int i = 0; i < Math.max(1, programs.size()); i++) {
                JsonObject ep = new JsonObject();
                ep.addProperty("episodeNumber", i + 1);
                ep.addProperty("programContentId", programs.size() > 0 ? str(programs.get(i).getAsJsonObject(), "contentId") : str(item, "contentId"));
                JsonObject own = programs.size() > 0 ? programs.get(i).getAsJsonObject() : item; // an episode may have its own stream
                ep.add("totalMovieList", (own.has("movies") ? own : item).get("movies"));
                episodes.add(ep);
            }
            JsonObject data = new JsonObject();
            data.add("episodeList", episodes);
            data.addProperty("vodFreeCount", 0);
            data.addProperty("vodFreeFlag", "0");
            data.addProperty("seriesFlag", programs.size() > 0 ? "1" : "0");
            data.add("name", item.get("name"));
            return data;
        };
        p.put("v9/startPlayVOD", play);
        p.put("v7/startPlayVOD", play);

        // ---- favourites and subscriptions (kept per user) ----
        p.put("getFavorite", r -> {
            JsonObject u = s.user(r);
            JsonArray list = new JsonArray();
            for (JsonElement e : arr(u, "favorites")) {
                JsonObject f = e.getAsJsonObject();
                JsonObject item = find(arr(d, "items"), "contentId", str(f, "contentId"));
                JsonObject entry = item != null ? assetList(item) : new JsonObject();
                if (item == null) {
                    JsonObject ch = find(arr(d, "channels"), "channelCode", str(f, "contentId"));
                    entry.addProperty("contentId", str(f, "contentId"));
                    entry.addProperty("name", ch == null ? "" : str(ch, "name"));
                }
                entry.add("id", f.get("favoriteId"));
                entry.add("type", f.get("type"));
                // "live": channels (type "2"); "vodAndColumn": every other type; "": all
                String query = str(r, "queryType");
                if (query.isEmpty() || query.equals("live") == str(f, "type").equals("2")) list.add(entry);
            }
            JsonObject data = new JsonObject();
            data.add("favoriteList", list);
            data.addProperty("favoriteListTotalSize", list.size());
            return data;
        });
        p.put("v2/addFavorite", r -> {
            JsonObject u = s.user(r);
            JsonArray added = new JsonArray();
            for (JsonElement id : arr(r, "contentIdList")) {
                JsonObject f = find(arr(u, "favorites"), "contentId", id.getAsString());
                if (f == null) {
                    f = new JsonObject();
                    f.addProperty("contentId", id.getAsString());
                    f.addProperty("favoriteId", Integer.parseInt(s.newId("")));
                    f.addProperty("type", str(r, "type"));
                    arr(u, "favorites").add(f);
                }
                JsonObject item = new JsonObject();
                item.add("contentId", f.get("contentId"));
                item.add("favoriteId", f.get("favoriteId"));
                added.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("favoriteList", added);
            return data;
        });
        p.put("delFavorite", r -> {
            JsonObject u = s.user(r);
            removeIds(arr(u, "favorites"), "favoriteId", arr(r, "delList"));
            return new JsonPrimitive("");
        });
        p.put("addSubscribe", r -> {
            JsonObject u = s.user(r);
            JsonObject sub = find(arr(u, "subscribes"), "contentId", str(r, "contentId"));
            if (sub == null) {
                sub = new JsonObject();
                sub.addProperty("contentId", str(r, "contentId"));
                sub.addProperty("subscribeId", Integer.parseInt(s.newId("")));
                sub.addProperty("type", str(r, "type"));
                arr(u, "subscribes").add(sub);
            }
            JsonObject data = new JsonObject();
            data.add("subscribeId", sub.get("subscribeId"));
            return data;
        });
        p.put("getSubscribe", r -> {
            JsonObject u = s.user(r);
            JsonArray list = new JsonArray();
            for (JsonElement e : arr(u, "subscribes")) {
                JsonObject sub = e.getAsJsonObject();
                JsonObject item = find(arr(d, "items"), "contentId", str(sub, "contentId"));
                JsonObject entry = item != null ? assetList(item) : new JsonObject();
                entry.add("subscribeId", sub.get("subscribeId"));
                entry.add("contentId", sub.get("contentId"));
                entry.add("type", sub.get("type"));
                list.add(entry);
            }
            JsonObject data = new JsonObject();
            data.addProperty("favoriteListTotalSize", list.size());
            data.add("subscribeList", list);
            return data;
        });
        p.put("delSubscribe", r -> {
            JsonObject u = s.user(r);
            removeIds(arr(u, "subscribes"), "subscribeId", arr(r, "delList"));
            return null;
        });

        // ---- matches ----
        Function<JsonObject, JsonElement> matchList = r -> {
            s.user(r);
            JsonArray list = new JsonArray();
            for (JsonElement e : arr(d, "matches")) {
                JsonObject m = e.getAsJsonObject();
                // date: "yyyyMMdd" or "yyyy-MM-dd"; match: a league id or name, or "all"; gameId: one game;
                // offset: the page of ten (the few matches here are all on page 0)
                if (str(m, "gameTime").replace("-", "").startsWith(str(r, "date").replace("-", ""))
                        && (str(r, "match").isEmpty() || str(r, "match").equals("all") || str(r, "match").equals(str(m, "matchId")) || str(r, "match").equals(str(m, "matchName")))
                        && (str(r, "gameId").isEmpty() || str(r, "gameId").equals(str(m, "gameId"))) && num(r, "offset", 0) == 0) list.add(m);
            }
            JsonObject data = new JsonObject();
            data.add("teamList", list);
            return data;
        };
        p.put("epg/v2/getFootballMatch", matchList);
        p.put("epg/v2/getNearestMatch", matchList);
        p.put("epg/getAllMatch", matchList);
        p.put("epg/getShelveMatch", r -> {
            s.user(r);
            JsonObject data = new JsonObject();
            data.add("matchList", d.get("leagues"));
            return data;
        });
        p.put("epg/getTeamEvent", r -> matchPart(s, r, "events"));
        p.put("epg/getLineUps", r -> matchPart(s, r, "lineups"));
        p.put("epg/getMatchDetail", r -> matchPart(s, r, "stats"));
        p.put("epg/getScoreboard", r -> {
            s.user(r);
            JsonObject board = d.getAsJsonObject("scoreboards");
            if (!board.has(str(r, "match"))) throw new PortalServer.Fail("portal100022");
            return board.get(str(r, "match"));
        });
    }

    // ---- helpers ----

    /** The stored device of this serial, registered (with a new user id) on first sight. */
    static JsonObject device(PortalServer s, String sn) {
        JsonObject dev = s.findDevice(sn);
        if (dev == null) {
            dev = new JsonObject();
            dev.addProperty("sn", sn);
            dev.addProperty("userId", s.newId("D"));
            dev.addProperty("activeTime", PortalServer.dateTime(System.currentTimeMillis()));
            arr(s.data, "devices").add(dev);
        }
        return dev;
    }

    static JsonObject snToken(JsonObject dev, String isNew) {
        JsonObject data = new JsonObject();
        data.addProperty("isNew", isNew);
        data.add("snToken", dev.get("snToken"));
        data.add("sn", dev.get("sn"));
        data.add("userId", dev.get("userId"));
        return data;
    }

    /** A device user binding an e-mail or phone becomes an account with that name and password. */
    static void bindAccount(PortalServer s, JsonObject user, String name, String pwd) {
        JsonObject other = s.findUser(name);
        if (other != null && other != user) throw new PortalServer.Fail("aaa100019");
        if (!user.has("userName")) user.addProperty("userName", name);
        if (!pwd.isEmpty()) user.addProperty("password", pwd);
        user.addProperty("userIdentity", "2");
    }

    /** The account with this phone number (national, or with its area code in front). */
    static JsonObject byPhone(PortalServer s, String areaCode, String phone) {
        for (JsonElement e : arr(s.data, "users")) {
            JsonObject u = e.getAsJsonObject();
            if (!phone.isEmpty() && (phone.equals(str(u, "mobile")) && (areaCode.isEmpty() || areaCode.equals(str(u, "areaCode")))
                    || phone.equals(str(u, "areaCode") + str(u, "mobile")))) return u;
        }
        return null;
    }

    static JsonObject matchPart(PortalServer s, JsonObject r, String part) {
        s.user(r);
        JsonObject m = find(arr(s.data, "matches"), "gameId", str(r, "gameId"));
        if (m == null || !m.has(part)) throw new PortalServer.Fail("portal100022");
        return m.getAsJsonObject(part);
    }

    static JsonObject item(JsonObject d, String contentId) {
        JsonObject item = find(arr(d, "items"), "contentId", contentId);
        if (item == null) {
            for (JsonElement e : arr(d, "items")) {
                if (find(arr(e.getAsJsonObject(), "simpleProgramList"), "contentId", contentId) != null) return e.getAsJsonObject();
            }
            throw new PortalServer.Fail("portal100022");
        }
        return item;
    }

    /** An item in the list form (AssetList) the lists carry. */
    static JsonObject assetList(JsonObject item) {
        JsonObject a = new JsonObject();
        for (String k : new String[]{"contentId", "name", "actorDisplay", "alias", "director", "score", "volumnCount",
                "updateCount", "description", "posterList", "programType", "type", "contentType", "tags", "restricted"}) {
            if (item.has(k)) a.add(k, item.get(k));
        }
        a.addProperty("moreAudio", 0);
        a.addProperty("moreSubtitle", 0);
        return a;
    }

    static JsonArray one(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    /** The column a request names: by its code (columnType) or by columnId; 0 is the top. */
    static int parentId(JsonObject d, JsonObject r) {
        JsonObject byCode = find(arr(d, "columns"), "code", str(r, "columnType"));
        return byCode != null ? num(byCode, "id", 0) : num(r, "columnId", 0);
    }

    /** An item in the form a recommend slot carries (ContentList). */
    static JsonObject contentList(JsonObject item) {
        JsonObject c = new JsonObject();
        for (String k : new String[]{"contentId", "name", "type", "programType", "description", "posterList", "updateCount", "restricted"}) {
            if (item.has(k)) c.add(k, item.get(k));
        }
        c.addProperty("url", "");
        return c;
    }

    static JsonArray children(JsonObject d, int parentId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(d, "columns")) {
            if (num(e.getAsJsonObject(), "parentId", 0) == parentId) list.add(e);
        }
        return list;
    }

    static JsonObject page(JsonArray all, int page, int size) {
        JsonArray list = new JsonArray();
        int from = Math.max(0, (page - 1) * size);
        for (int i = from; i < Math.min(all.size(), from + size); i++) list.add(all.get(i));
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (e.isJsonObject() && value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    static void removeIds(JsonArray list, String key, JsonArray ids) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (ids.contains(new JsonPrimitive(num(list.get(i).getAsJsonObject(), key, -1)))) list.remove(i);
        }
    }

    static boolean contains(String text, String part) {
        return !part.isEmpty() && text.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT));
    }

    static boolean matches(String value, String wanted) {
        return wanted.isEmpty() || contains(value, wanted);
    }

    static boolean shareTag(String a, String b) {
        for (String t : a.split(",")) if (!t.isEmpty() && ("," + b + ",").contains("," + t + ",")) return true;
        return false;
    }

    static int utcHours() {
        return java.util.TimeZone.getDefault().getRawOffset() / 3600000;
    }

    /** A channel's programmes for yesterday, today and tomorrow from its day plan. */
    static JsonArray programs(PortalServer s, String channelCode, int utcHours) {
        JsonObject plans = s.data.getAsJsonObject("epg");
        JsonArray plan = plans.has(channelCode) ? plans.getAsJsonArray(channelCode) : plans.getAsJsonArray("default");
        JsonArray list = new JsonArray();
        for (int day = -1; day <= 1; day++) {
            for (JsonElement e : plan) {
                JsonObject slot = e.getAsJsonObject();
                JsonObject program = new JsonObject();
                String start = PortalServer.epgTime(day, str(slot, "start"), utcHours);
                program.addProperty("contentId", channelCode + "-" + start);
                program.add("programName", slot.get("programName"));
                program.addProperty("startTime", start);
                program.addProperty("endTime", PortalServer.epgTime(str(slot, "end").equals("0000") ? day + 1 : day, str(slot, "end"), utcHours));
                program.addProperty("remark", str(slot, "remark"));
                program.addProperty("type", "0");
                list.add(program);
            }
        }
        return list;
    }

    /** The bulk EPG file: every channel with its programmes. */
    static JsonArray epgFile(PortalServer s, int utcHours) {
        JsonArray file = new JsonArray();
        for (JsonElement e : arr(s.data, "channels")) {
            JsonObject entry = new JsonObject();
            String code = str(e.getAsJsonObject(), "channelCode");
            entry.addProperty("channelCode", code);
            entry.add("programList", programs(s, code, utcHours));
            file.add(entry);
        }
        return file;
    }

    // ---- DCS ----

    static JsonObject dcsAuth(PortalServer s, JsonObject r) {
        JsonObject res = new JsonObject();
        res.addProperty("returnCode", "0");
        res.addProperty("random", s.challenge(str(r, "sn")));
        return res;
    }

    static JsonObject dcsAddr(PortalServer s, JsonObject r) {
        JsonObject res = new JsonObject();
        if ("v3".equals(str(r, "authVersion")) && !str(r, "pre_code").equals(s.issuedChallenge(str(r, "sn")))) {
            res.addProperty("returnCode", "DCS0002");
            res.addProperty("errorMessage", "unknown challenge");
            return res;
        }
        res.addProperty("returnCode", "0");
        res.addProperty("dcsClientUrl", str(s.data, "portalUrls"));
        res.addProperty("dcsClientUrlAlias", "stand-in");
        return res;
    }
}
