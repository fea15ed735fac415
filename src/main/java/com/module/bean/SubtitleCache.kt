/*
 * Keeps per-key subtitle and audio choices in memory inside one singleton, and turns language
 * codes into display names. Four private HashMaps hold the state: a selected source and audio
 * track, a subtitle track and language, a color, and a size. Each save or set call writes to one
 * map and each get call reads from it. Color and size reads fall back to a preference value when
 * no entry exists for the key. The maps live only in process memory, and nothing here writes them
 * back to preferences, so every entry is gone once the process ends.
 */
package com.module.bean

import android.text.TextUtils
import com.module.R
import com.module.util.PrefsManager
import com.rentarex.AppInitializer

/**
 * A Kotlin object, so all callers share these maps. Nothing here synchronizes access, so reads and
 * writes see the same HashMap instances whatever thread they run on.
 */
object SubtitleCache {
    
    /**
     * Keyed by the caller's string and filled only through saveDefinition. Values are mutable
     * beans that are updated in place, so a RecordAudioInfoBean returned earlier by getDefinition
     * shows later saves for the same key.
     */
    private val definitionCache: MutableMap<String, RecordAudioInfoBean> = HashMap()
    /**
     * Filled by saveStyle and emptied by clearStyles. Entries are updated in place like
     * definitionCache, so one bean object stays tied to each key until a clear.
     */
    private val styleCache: MutableMap<String, RecordSubtitleInfoBean> = HashMap()
    /**
     * Holds per-key color overrides. getColor consults it before the preference fallback, so an
     * entry here takes priority over the global setting for that key only.
     */
    private val colorCache: MutableMap<String, Int> = HashMap()
    /**
     * Holds per-key size overrides and works the same way as colorCache, with its own preference
     * fallback in getSize.
     */
    private val sizeCache: MutableMap<String, Int> = HashMap()
    
    // Definition
    fun storeDefinition(key: String, definitionBean: DefinitionBean) {
        // getSelectedSource throws when the selected index is out of range; this method does
        // not tolerate a bean without a selected source.
        val defaultSeason = definitionBean.getSelectedSource()
        // The !! throws a NullPointerException when the bean has no selected source. The range
        // check accepts selectAudio only from 0 up to size minus 1. Example: with three audio
        // entries, selectAudio 3 or -1 skips the save and leaves any earlier entry for the key as
        // it was, while selectAudio 1 saves the language of the second entry.
        if (defaultSeason!!.selectAudio >= 0 && defaultSeason.selectAudio < defaultSeason.audioInfoList.size) {
            // The language is read from the audio list here, while the list index is still known
            // to be valid, and is then stored as a plain string. saveDefinition still checks the
            // key and selectSourceIndex, so a negative source index is dropped there even after
            // this check passes.
            saveDefinition(key, definitionBean.selectSourceIndex, defaultSeason.audioInfoList[defaultSeason.selectAudio].language, defaultSeason.selectAudio)
        }
    }
    
    /**
     * Creates or updates one RecordAudioInfoBean for the key. It returns without any signal when a
     * guard fails, so callers cannot tell a skipped save from a stored one.
     */
    private fun saveDefinition(code: String, sourceIndex: Int, audioLanguage: String, selectAudio: Int) {
        // TextUtils.isEmpty treats a zero-length key as missing, so a source with an empty code is
        // never cached and getDefinition("") always gives null.
        if (TextUtils.isEmpty(code)) return
        // Rejects negative indexes before anything is touched. A failed save therefore never
        // leaves a half-updated bean. The selectAudio test repeats the check in storeDefinition
        // and still matters for any other caller of this private method.
        if (sourceIndex < 0 || selectAudio < 0) return
        // Looks up first so that a second save for the same key reuses the existing bean instead
        // of replacing the map entry.
        var cacheBean = definitionCache[code]
        // First save for this key: a new bean is built from the three values and stored.
        if (cacheBean == null) {
            cacheBean = RecordAudioInfoBean(sourceIndex, audioLanguage, selectAudio)
            definitionCache[code] = cacheBean
        } else {
            // Later saves overwrite all three fields together, so the bean never mixes a new
            // source index with an old audio choice.
            cacheBean.sourceIndex = sourceIndex
            cacheBean.audio = audioLanguage
            cacheBean.audioIndex = selectAudio
        }
    }
    
    /**
     * Returns null for any key never saved. No method here removes definition entries, so a saved
     * key keeps returning its last saved values while the process lives.
     */
    fun getDefinition(key: String): RecordAudioInfoBean? {
        return  definitionCache[key]
    }
    
    // Style
    fun saveStyle(key: String, subtitleIndex: Int, subTitleLanguage: String) {
        // Same empty-key rule as saveDefinition: an empty key is ignored, and getStyle("") stays
        // null.
        if (TextUtils.isEmpty(key)) return
        // The lower bound is -1, not 0, so -1 is stored as a real value. Example: saveStyle("k",
        // -1, "en") stores index -1, while saveStyle("k", -2, "en") changes nothing. The language
        // string is stored as given, with no check, even when it is empty.
        if (subtitleIndex < -1) return
        // Create-or-update, like saveDefinition: the first call stores a new bean and later calls
        // change the fields of that same object.
        var cacheBean = styleCache[key]
        if (cacheBean == null) {
            cacheBean = RecordSubtitleInfoBean(subtitleIndex, subTitleLanguage)
            styleCache[key] = cacheBean
        } else {
            // Both fields are replaced together, so the index and language stay a matching pair.
            cacheBean.subtitleIndex = subtitleIndex
            cacheBean.subTitleLanguage = subTitleLanguage
        }
    }
    
    /**
     * Null means no style was saved for this key since the last clearStyles.
     */
    fun getStyle(key: String): RecordSubtitleInfoBean? {
        return  styleCache[key]
    }
    
    /**
     * Empties only the style map. Definitions, colors and sizes are kept. Beans handed out earlier
     * are left alone, but later saves for their keys build new beans, so the old objects no longer
     * receive updates.
     */
    fun clearStyles() {
        styleCache.clear()
    }
    
    // Color
    fun setColor(key: String, color: Int) {
        // No key check here, unlike the style and definition saves, so an empty key is stored like
        // any other. A later call for the same key replaces the value.
        colorCache[key] = color
    }
    
    /**
     * A stored entry wins. Otherwise the global preference is read on every call and never copied
     * into the map, so a change to the preference shows up for every key without an override.
     * Example: after setColor("a", 5), getColor("a") is 5, while getColor("b") returns whatever
     * PrefsManager gives for "key_setting_subtitle_color" when called with 2.
     */
    fun getColor(key: String): Int {
        // The elvis operator applies only when the key has no entry. The map holds non-null Ints,
        // so a stored value, even 0, is never swapped for the preference.
        return colorCache[key] ?: PrefsManager.preferences.get("key_setting_subtitle_color", 2)
    }
    
    /**
     * After this, every key falls back to the preference again. Example: setColor("a", 5), then
     * clearColors(), and getColor("a") reads "key_setting_subtitle_color" as if "a" had never been
     * set.
     */
    fun clearColors() {
        colorCache.clear()
    }
    
    // Size
    fun setSize(key: String, size: Int) {
        // A plain override for one key, with no key or range check. As with setColor, any Int is
        // stored as given.
        sizeCache[key] = size
    }
    
    /**
     * The same lookup as getColor, but it reads "key_setting_subtitle_size" and passes 1 as the
     * second argument. The preference is read fresh each time no override exists.
     */
    fun getSize(key: String): Int {
        // The fallback value is not written into sizeCache, so getSize leaves the map unchanged
        // whatever it returns.
        return sizeCache[key] ?: PrefsManager.preferences.get("key_setting_subtitle_size", 1)
    }
    
    /**
     * Drops every size override at once. Later getSize calls return the preference value until
     * setSize is called again.
     */
    fun clearSizes() {
        sizeCache.clear()
    }
    
    /**
     * Maps a language code to a display name. Matching is exact and case-sensitive string
     * equality, so "EN" or " en" with a space matches no branch and comes back unchanged. Branches
     * are tried top to bottom and the first match wins, so the order decides which name a code
     * gets when two branches could apply.
     */
    fun getLanguageName(language: String): String {
        // The first group of branches, and the last one, read string resources from this context,
        // so AppInitializer.appContext must be ready before this method is called.
        val context = AppInitializer.appContext
        // The when has no subject, so each branch is a separate boolean test and the chain stops
        // at the first true one. Example: "fr" fails every test above the French branch, then that
        // branch returns R.string.language_fr.
        return when {
            // "zh_HK" is tested on its own, before the plain "zh" branch below, so it gets its own
            // resource rather than the general Chinese one.
            language == "zh_HK" -> context.getString(R.string.language_zh_HK)
            // From here to the Japanese branch, results come from string resources, so they follow
            // the app's locale. Every branch after that returns a fixed English name.
            language == "hin" || language == "hi" -> context.getString(R.string.language_hi)
            language == "ms" -> context.getString(R.string.language_ms)
            // "zh" and "chi" share one resource. "zh_HK" never reaches this line because the
            // branch above already matched it.
            language == "chi" || language == "zh" -> context.getString(R.string.audio_zh)
            language == "por" || language == "pt" -> context.getString(R.string.language_pt)
            language == "eng" || language == "en" -> context.getString(R.string.language_en)
            language == "spa" || language == "es" -> context.getString(R.string.language_es)
            // Codes carrying a tag such as " (t)" or " (b)" must match exactly, space and
            // parentheses included. "fra" with no tag is not listed, so it falls through and comes
            // back unchanged.
            language == "fra (t)" || language == "fr" || language == "fre" || language == "fre (b)" -> context.getString(R.string.language_fr)
            language == "ara" || language == "ar" -> context.getString(R.string.audio_ara)
            language == "ita" || language == "it" -> context.getString(R.string.audio_ita)
            // Only the plain "dut" gets the localized resource. "dut (b)" and "nl" further down
            // return the fixed English "Dutch", so the same language can show in two ways
            // depending on which code the media carries.
            language == "dut" -> context.getString(R.string.audio_dut)
            // The German codes split the same way: "ger" and "ger (b)" give the localized
            // resource, while "deu (t)" and "de" further down give the fixed "German".
            language == "ger" || language == "ger (b)" -> context.getString(R.string.audio_ger)
            language == "heb" || language == "he" -> context.getString(R.string.audio_heb)
            language == "jpn" || language == "ja" -> context.getString(R.string.audio_jpn)
            // The fixed English names start here. They ignore the app locale and never touch the
            // context.
            language == "aar" || language == "aa" -> "Afar"
            language == "abk" || language == "ab" -> "Abkhazian"
            language == "ace" -> "Achinese"
            language == "ach" -> "Acoli"
            language == "ada" -> "Adangme"
            language == "ady" -> "Adyghe"
            language == "afa" -> "Afro-Asiatic"
            language == "afh" -> "Afrihili"
            language == "afr" || language == "af" -> "Afrikaans"
            language == "ain" -> "Ainu"
            language == "aka" || language == "ak" -> "Akan"
            language == "akk" -> "Akkadian"
            language == "alb" || language == "sq" -> "Albanian"
            language == "ale" -> "Aleut"
            language == "alg" -> "Algonquian languages"
            language == "alt" -> "Southern Altai"
            language == "amh" || language == "am" -> "Amharic"
            language == "ang" -> "Old English"
            language == "anp" -> "Angika"
            language == "apa" -> "Apache languages"
            language == "arc" -> "Official Aramaic"
            language == "arg" || language == "an" -> "Aragonese"
            // Several languages list a three-letter code, its tagged form and a two-letter code
            // together, so any of them gives the same name. Example: "hy", "arm" and "arm (b)" all
            // return "Armenian".
            language == "arm (b)" || language == "hy" || language == "arm" -> "Armenian"
            language == "arn" -> "Mapudungun"
            language == "arp" -> "Arapaho"
            language == "art (r)" || language == "art" -> "Artificial"
            language == "arw" -> "Arawak"
            language == "asm" || language == "as" -> "Assamese"
            language == "ast" -> "Asturian"
            language == "ath (g)" || language == "ath" -> "Athapascan languages"
            language == "aus (g)" || language == "aus" -> "Australian languages"
            language == "ava" || language == "av" -> "Avaric"
            language == "ave" || language == "ae" -> "Avestan"
            language == "awa" -> "Awadhi"
            language == "aym" || language == "ay" -> "Aymara"
            language == "aze" || language == "az" -> "Azerbaijani"
            language == "bad (c)" || language == "bad" -> "Banda languages"
            language == "bai (g)" || language == "bai" -> "Bamileke languages"
            language == "bak" || language == "ba" -> "Bashkir"
            language == "bal" -> "Baluchi"
            language == "bam" || language == "bm" -> "Bambara"
            language == "ban" -> "Balinese"
            // Basque is reached from two branches: this one and the later "eus (t)" or "eus"
            // branch. Both return the same string.
            language == "baq (b)" || language == "eu" || language == "baq" -> "Basque"
            language == "bas" -> "Basa (Cameroon)"
            language == "bat (r)" || language == "bat" -> "Baltic"
            language == "bej" -> "Beja"
            language == "bel" || language == "be" -> "Belarusian"
            language == "bem" -> "Bemba"
            language == "ben" || language == "bn" -> "Bengali"
            language == "ber (r)" || language == "ber" -> "Berber"
            language == "bho" -> "Bhojpuri"
            language == "bih (c)" || language == "bh" || language == "bih" -> "Bihari"
            language == "bik" -> "Bikol"
            language == "bin" -> "Bini"
            language == "bis" || language == "bi" -> "Bislama"
            language == "bla" -> "Siksika"
            language == "bnt (r)" || language == "bnt" -> "Bantu"
            language == "bod (t)" || language == "bo" || language == "bod" -> "Tibetan"
            language == "bos" || language == "bs" -> "Bosnian"
            language == "bra" -> "Braj"
            language == "bre" || language == "br" -> "Breton"
            language == "btk (c)" -> "Batak languages"
            language == "bua" -> "Buriat"
            language == "bug" -> "Buginese"
            language == "bul" || language == "bg" -> "Bulgarian"
            language == "bur (b)" || language == "my" -> "Burmese"
            language == "byn" -> "Bilin"
            language == "cad" -> "Caddo"
            language == "cai (r)" -> "Central American Indian"
            language == "car" -> "Galibi Carib"
            language == "cat" || language == "ca" -> "Catalan"
            language == "cau (r)" -> "Caucasian"
            language == "ceb" -> "Cebuano"
            language == "cel (r)" -> "Celtic"
            // Only the tagged forms are listed for Czech: "ces (t)" or "cze (b)" match, but plain
            // "ces" or "cze" come back unchanged.
            language == "ces (t)" || language == "cs" || language == "cze (b)" -> "Czech"
            language == "cha" || language == "ch" -> "Chamorro"
            language == "chb" -> "Chibcha"
            language == "che" || language == "ce" -> "Chechen"
            language == "chg" -> "Chagatai"
            language == "chk" -> "Chuukese"
            language == "chm" -> "Mari"
            language == "chn" -> "Chinook jargon"
            language == "cho" -> "Choctaw"
            language == "chp" -> "Chipewyan"
            language == "chr" -> "Cherokee"
            language == "chu" || language == "cu" -> "Church Slavic"
            language == "chv" || language == "cv" -> "Chuvash"
            language == "chy" -> "Cheyenne"
            language == "cmc (g)" -> "Chamic languages"
            language == "cop" -> "Coptic"
            language == "cor" || language == "kw" -> "Cornish"
            language == "cos" || language == "co" -> "Corsican"
            language == "cpe (r)" -> "Creoles and pidgins, English based"
            language == "cpf (r)" -> "Creoles and pidgins, French-based"
            language == "cpp (r)" -> "Creoles and pidgins, Portuguese-based"
            language == "cre" || language == "cr" -> "Cree"
            language == "crh" -> "Crimean Tatar"
            language == "crp (r)" -> "Creoles and pidgins"
            language == "csb" -> "Kashubian"
            language == "cus (r)" -> "Cushitic (Other)"
            language == "cym (t)" || language == "cy" -> "Welsh"
            language == "dak" -> "Dakota"
            language == "dan" || language == "da" -> "Danish"
            language == "dar" -> "Dargwa"
            language == "day (c)" -> "Land Dayak languages"
            language == "del" -> "Delaware"
            language == "den" -> "Slave"
            // German is reached here only through "deu (t)" and "de", because "ger" was already
            // matched by the resource branch near the top.
            language == "deu (t)" || language == "de" -> "German"
            language == "dgr" -> "Dogrib"
            language == "din" -> "Dinka"
            language == "div" || language == "dv" -> "Dhivehi"
            language == "doi" -> "Dogri (macrolanguage)"
            language == "dra (r)" -> "Dravidian"
            language == "dsb" -> "Lower Sorbian"
            language == "dua" -> "Duala"
            language == "dum" -> "Middle Dutch"
            // "dut (b)" and "nl" get the English name, while the untagged "dut" was caught earlier
            // by the resource branch.
            language == "dut (b)" || language == "nl" -> "Dutch"
            language == "dyu" -> "Dyula"
            language == "dzo" || language == "dz" -> "Dzongkha"
            language == "efi" -> "Efik"
            language == "egy" -> "Egyptian"
            language == "eka" -> "Ekajuk"
            language == "ell (t)" || language == "el" -> "Modern Greek"
            language == "elx" -> "Elamite"
            language == "enm" -> "Middle English "
            language == "epo" || language == "eo" -> "Esperanto"
            language == "est" || language == "et" -> "Estonian"
            language == "eus (t)" || language == "eus" -> "Basque"
            language == "ewe" || language == "ee" -> "Ewe"
            language == "ewo" -> "Ewondo"
            language == "fan" -> "Fang"
            language == "fao" || language == "fo" -> "Faroese"
            language == "fas (t)" || language == "fa" -> "Persian"
            language == "fat" -> "Fanti"
            language == "fij" || language == "fj" -> "Fijian"
            language == "fil" -> "Filipino"
            language == "fin" || language == "fi" -> "Finnish"
            language == "fiu (r)" -> "Finno-Ugrian"
            language == "fon" -> "Fon"
            language == "frm" -> "Middle French"
            language == "fro" -> "Old French"
            language == "frr" -> "Northern Frisian"
            language == "frs" -> "Eastern Frisian"
            language == "fry" || language == "fy" -> "Western Frisian"
            language == "ful" || language == "ff" -> "Fulah"
            language == "fur" -> "Friulian"
            language == "gaa" -> "Ga"
            language == "gay" -> "Gayo"
            language == "gba" -> "Gbaya"
            language == "gem (r)" -> "Germanic"
            // The three Georgian forms sit in one branch, so the tagged and untagged codes all
            // agree.
            language == "geo (b)" || language == "ka" || language == "kat (t)" -> "Georgian"
            language == "gez" -> "Geez"
            language == "gil" -> "Gilbertese"
            language == "gla" || language == "gd" -> "Scottish Gaelic"
            language == "gle" || language == "ga" -> "Irish"
            language == "glg" || language == "gl" -> "Galician"
            language == "glv" || language == "gv" -> "Manx"
            language == "gmh" -> "Middle High German"
            language == "goh" -> "Old High German "
            language == "gon" -> "Gondi"
            language == "gor" -> "Gorontalo"
            language == "got" -> "Gothic"
            language == "grb" -> "Grebo"
            language == "grc" -> "Ancient Greek (to 1453)"
            language == "gre (b)" -> "Modern Greek"
            language == "grn" || language == "gn" -> "Guarani"
            language == "gsw" -> "Swiss German"
            language == "guj" || language == "gu" -> "Gujarati"
            language == "gwi" -> "Gwich\u02bcin"
            language == "hai" -> "Haida"
            language == "hat" || language == "ht" -> "Haitian"
            language == "hau" || language == "ha" -> "Hausa"
            language == "haw" -> "Hawaiian"
            language == "her" || language == "hz" -> "Herero"
            language == "hil" -> "Hiligaynon"
            language == "him (c)" -> "Himachali"
            language == "hit" -> "Hittite"
            language == "hmn" -> "Hmong"
            language == "hmo" || language == "ho" -> "Hiri Motu"
            language == "hrv (t)" || language == "hr" -> "Croatian"
            language == "hsb" -> "Upper Sorbian"
            language == "hun" || language == "hu" -> "Hungarian"
            language == "hup" -> "Hupa"
            language == "iba" -> "Iban"
            language == "ibo" || language == "ig" -> "Igbo"
            // Icelandic accepts four spellings in one branch. The plain "ice" is not among them
            // and would come back unchanged.
            language == "is" || language == "ice (b)" || language == "isl (t)" || language == "isl" -> "Icelandic"
            language == "ido" || language == "io" -> "Ido"
            language == "iii" || language == "ii" -> "Sichuan Yi"
            language == "ijo (c)" -> "Ijo languages"
            language == "iku" || language == "iu" -> "Inuktitut"
            language == "ile" || language == "ie" -> "Interlingue"
            language == "ilo" -> "Iloko"
            language == "ina" || language == "ia" -> "Interlingua "
            language == "inc (r)" -> "Indic "
            language == "ind" || language == "id" -> "Indonesian"
            language == "ine (r)" -> "Indo-European"
            language == "inh" -> "Ingush"
            language == "ipk" || language == "ik" -> "Inupiaq"
            language == "ira (r)" -> "Iranian (Other)"
            language == "iro (g)" -> "Iroquoian languages"
            language == "jav" || language == "jv" -> "Javanese"
            language == "jbo" -> "Lojban"
            language == "jpr" -> "Judeo-Persian"
            language == "jrb" -> "Judeo-Arabic"
            language == "kaa" -> "Kara-Kalpak"
            language == "kab" -> "Kabyle"
            language == "kac" -> "Kachin"
            language == "kal" || language == "kl" -> "Kalaallisut"
            language == "kam" -> "Kamba (Kenya)"
            language == "kan" || language == "kn" -> "Kannada"
            language == "kar (c)" -> "Karen languages"
            language == "kas" || language == "ks" -> "Kashmiri"
            language == "kau" || language == "kr" -> "Kanuri"
            language == "kaw" -> "Kawi"
            language == "kaz" || language == "kk" -> "Kazakh"
            language == "kbd" -> "Kabardian"
            language == "kha" -> "Khasi"
            language == "khi (r)" -> "Khoisan (Other)"
            language == "khm" || language == "km" -> "Central Khmer"
            language == "kho" -> "Khotanese"
            language == "kik" || language == "ki" -> "Kikuyu"
            language == "kin" || language == "rw" -> "Kinyarwanda"
            language == "kir" || language == "ky" -> "Kirghiz"
            language == "kmb" -> "Kimbundu"
            language == "kok" -> "Konkani (macrolanguage)"
            language == "kom" || language == "kv" -> "Komi"
            language == "kon" || language == "kg" -> "Kongo"
            language == "kor" || language == "ko" -> "Korean"
            language == "kos" -> "Kosraean"
            language == "kpe" -> "Kpelle"
            language == "krc" -> "Karachay-Balkar"
            language == "krl" -> "Karelian"
            language == "kro (c)" -> "Kru languages"
            language == "kru" -> "Kurukh"
            language == "kua" || language == "kj" -> "Kuanyama"
            language == "kum" -> "Kumyk"
            language == "kur" || language == "ku" -> "Kurdish"
            language == "kut" -> "Kutenai"
            language == "lad" -> "Ladino"
            language == "lah" -> "Lahnda"
            language == "lam" -> "Lamba"
            language == "lao" || language == "lo" -> "Lao"
            language == "lat" || language == "la" -> "Latin"
            language == "lav" || language == "lv" -> "Latvian"
            language == "lez" -> "Lezghian"
            language == "lim" || language == "li" -> "Limburgan"
            language == "lin" || language == "ln" -> "Lingala"
            language == "lit" || language == "lt" -> "Lithuanian"
            language == "lol" -> "Mongo"
            language == "loz" -> "Lozi"
            language == "ltz" || language == "lb" -> "Luxembourgish"
            language == "lua" -> "Luba-Lulua"
            language == "lub" || language == "lu" -> "Luba-Katanga"
            language == "lug" || language == "lg" -> "Ganda"
            language == "lui" -> "Luiseno"
            language == "lun" -> "Lunda"
            language == "luo" -> "Luo (Kenya and Tanzania)"
            language == "lus" -> "Lushai"
            language == "mac (b)" || language == "mk" -> "Macedonian"
            language == "mad" -> "Madurese"
            language == "mag" -> "Magahi"
            language == "mah" || language == "mh" -> "Marshallese"
            language == "mai" -> "Maithili"
            language == "mak" -> "Makasar"
            language == "mal" || language == "ml" -> "Malayalam"
            language == "man" -> "Mandingo"
            language == "mao (b)" || language == "mi" -> "Maori"
            language == "map (r)" -> "Austronesian (Other)"
            language == "mar" || language == "mr" -> "Marathi"
            language == "mas" -> "Masai"
            language == "may (b)" -> "Malay (macrolanguage)"
            language == "mdf" -> "Moksha"
            language == "mdr" -> "Mandar"
            language == "men" -> "Mende (Sierra Leone)"
            language == "mga" -> "Middle Irish (900-1200)"
            language == "mic" -> "Mi'kmaq"
            language == "min" -> "Minangkabau"
            language == "mis" -> "Uncoded languages"
            language == "mkd (t)" -> "Macedonian"
            language == "mkh (r)" -> "Mon-Khmer (Other)"
            language == "mlg" || language == "mg" -> "Malagasy"
            language == "mlt" || language == "mt" -> "Maltese"
            language == "mnc" -> "Manchu"
            language == "mni" -> "Manipuri"
            language == "mno (g)" -> "Manobo languages"
            language == "moh" -> "Mohawk"
            language == "mol" || language == "mo" -> "Moldavian"
            language == "mon" || language == "mn" -> "Mongolian"
            language == "mos" -> "Mossi"
            language == "mri (t)" -> "Maori"
            language == "msa (t)" -> "Malay (macrolanguage)"
            language == "mul" -> "Multiple languages"
            language == "mun (g)" -> "Munda languages"
            language == "mus" -> "Creek"
            language == "mwl" -> "Mirandese"
            language == "mwr" -> "Marwari"
            language == "mya (t)" -> "Burmese"
            language == "myn (g)" -> "Mayan languages"
            language == "myv" -> "Erzya"
            language == "nah (c)" -> "Nahuatl languages"
            language == "nai (r)" -> "North American Indian"
            language == "nap" -> "Neapolitan"
            language == "nau" || language == "na" -> "Nauru"
            language == "nav" || language == "nv" -> "Navajo"
            language == "nbl" || language == "nr" -> "South Ndebele"
            language == "nde" || language == "nd" -> "North Ndebele"
            language == "ndo" || language == "ng" -> "Ndonga"
            language == "nds" -> "Low German"
            language == "nep" || language == "ne" -> "Nepali"
            language == "new" -> "Newari"
            language == "nia" -> "Nias"
            language == "nic (r)" -> "Niger-Kordofanian"
            language == "niu" -> "Niuean"
            language == "nld (t)" -> "Dutch"
            language == "nno" || language == "nn" -> "Norwegian Nynorsk"
            language == "nob" || language == "nb" -> "Norwegian Bokm\u00e5l"
            language == "nog" -> "Nogai"
            language == "non" -> "Old Norse"
            language == "nor" || language == "no" -> "Norwegian"
            language == "nqo" -> "N'Ko"
            language == "nso" -> "Pedi"
            language == "nub (g)" -> "Nubian languages"
            language == "nwc" -> "Classical Newari"
            language == "nya" || language == "ny" -> "Nyanja"
            language == "nym" -> "Nyamwezi"
            language == "nyn" -> "Nyankole"
            language == "nyo" -> "Nyoro"
            language == "nzi" -> "Nzima"
            language == "oci" || language == "oc" -> "Occitan "
            language == "oji" || language == "oj" -> "Ojibwa"
            language == "ori" || language == "or" -> "Oriya"
            language == "orm" || language == "om" -> "Oromo"
            language == "osa" -> "Osage"
            language == "oss" || language == "os" -> "Ossetian"
            language == "ota" -> "Ottoman Turkish (1500-1928)"
            language == "oto (g)" -> "Otomian languages"
            language == "paa (r)" -> "Papuan (Other)"
            language == "pag" -> "Pangasinan"
            language == "pal" -> "Pahlavi"
            language == "pam" -> "Pampanga"
            language == "pan" || language == "pa" -> "Panjabi"
            language == "pap" -> "Papiamento"
            language == "pau" -> "Palauan"
            language == "peo" -> "Old Persian (ca. 600-400 B.C.)"
            language == "per (b)" -> "Persian"
            language == "phi (r)" -> "Philippine (Other)"
            language == "phn" -> "Phoenician"
            language == "pli" || language == "pi" -> "Pali"
            language == "pol" || language == "pl" -> "Polish"
            language == "pon" -> "Pohnpeian"
            language == "pra (g)" -> "Prakrit languages"
            language == "pro" -> "Old Proven\u00e7al (to 1500)"
            language == "pus" || language == "ps" -> "Pushto"
            // "qaa-qtz" is compared as one literal string, not as a range. "qaa-qtz" itself
            // returns "Reserved for local use", while a code such as "qab" matches nothing and
            // comes back as "qab".
            language == "qaa-qtz" -> "Reserved for local use"
            language == "que" || language == "qu" -> "Quechua"
            language == "raj" -> "Rajasthani"
            language == "rap" -> "Rapanui"
            language == "rar" -> "Rarotongan"
            language == "roa (r)" -> "Romance (Other)"
            language == "roh" || language == "rm" -> "Romansh"
            language == "rom" -> "Romany"
            language == "ron (t)" || language == "ro" || language == "rum (b)" -> "Romanian"
            language == "run" || language == "rn" -> "Rundi"
            language == "rup" -> "Macedo Romanian"
            language == "rus" || language == "ru" -> "Russian"
            language == "sad" -> "Sandawe"
            language == "sag" || language == "sg" -> "Sango"
            language == "sah" -> "Yakut"
            language == "sai (r)" -> "South American Indian (Other)"
            language == "sal (g)" -> "Salishan languages"
            language == "sam" -> "Samaritan Aramaic"
            language == "san" || language == "sa" -> "Sanskrit"
            language == "sas" -> "Sasak"
            language == "sat" -> "Santali"
            // The "(b)(d)" forms, like "scc (b)(d)", must appear exactly as written, with both
            // tags and no space between them.
            language == "scc (b)(d)" || language == "sr" -> "Serbian"
            language == "scn" -> "Sicilian"
            language == "sco" -> "Scots"
            language == "scr (b)(d)" -> "Serbian"
            language == "sel" -> "Selkup"
            language == "sem (r)" -> "Semitic (Other)"
            language == "sga" -> "Old Irish (to 900)"
            language == "sgn (g)" -> "Sign Languages"
            language == "shn" -> "Shan"
            language == "sid" -> "Sidamo"
            language == "sin" || language == "si" -> "Sinhala"
            language == "sio (g)" -> "Siouan languages"
            language == "sit (r)" -> "Sino-Tibetan (Other)"
            language == "sla (r)" -> "Slavic (Other)"
            language == "slk (t)" || language == "sk" || language == "slo (b)" -> "Slovak"
            language == "slv" || language == "sl" -> "Slovenian"
            language == "sma" -> "Southern Sami"
            language == "sme" || language == "se" -> "Northern Sami"
            language == "smi (r)" -> "Sami languages (Other)"
            language == "smj" -> "Lule Sami"
            language == "smn" -> "Inari Sami"
            language == "smo" || language == "sm" -> "Samoan"
            language == "sms" -> "Skolt Sami"
            language == "sna" || language == "sn" -> "Shona"
            language == "snd" || language == "sd" -> "Sindhi"
            language == "snk" -> "Soninke"
            language == "sog" -> "Sogdian"
            language == "som" || language == "so" -> "Somali"
            language == "son (c)" -> "Songhai languages"
            language == "sot" || language == "st" -> "Southern Sotho"
            language == "sqi (t)" -> "Albanian"
            language == "srd" || language == "sc" -> "Sardinian"
            language == "srn" -> "Sranan Tongo"
            language == "srp (t)" -> "Serbian"
            language == "srr" -> "Serer"
            language == "ssa (r)" -> "Nilo-Saharan (Other)"
            language == "ssw" || language == "ss" -> "Swati"
            language == "suk" -> "Sukuma"
            language == "sun" || language == "su" -> "Sundanese"
            language == "sus" -> "Susu"
            language == "sux" -> "Sumerian"
            language == "swa" || language == "sw" -> "Swahili (macrolanguage)"
            language == "swe" || language == "sv" -> "Swedish"
            language == "syc" -> "Classical Syriac"
            language == "syr" -> "Syriac"
            language == "tah" || language == "ty" -> "Tahitian"
            language == "tai (r)" -> "Tai (Other)"
            language == "tam" || language == "ta" -> "Tamil"
            language == "tat" || language == "tt" -> "Tatar"
            language == "tel" || language == "te" -> "Telugu"
            language == "tem" -> "Timne"
            language == "ter" -> "Tereno"
            language == "tet" -> "Tetum"
            language == "tgk" || language == "tg" -> "Tajik"
            language == "tgl" || language == "tl" -> "Tagalog"
            language == "tha" || language == "th" -> "Thai"
            language == "tib (b)" -> "Tibetan"
            language == "tig" -> "Tigre"
            language == "tir" || language == "ti" -> "Tigrinya"
            language == "tiv" -> "Tiv"
            language == "tkl" -> "Tokelau"
            language == "tlh" -> "Klingon"
            language == "tli" -> "Tlingit"
            language == "tmh" -> "Tamashek"
            language == "tog" -> "Tonga (Nyasa)"
            language == "ton" || language == "to" -> "Tonga (Tonga Islands)"
            language == "tpi" -> "Tok Pisin"
            language == "tsi" -> "Tsimshian"
            language == "tsn" || language == "tn" -> "Tswana"
            language == "tso" || language == "ts" -> "Tsonga"
            language == "tuk" || language == "tk" -> "Turkmen"
            language == "tum" -> "Tumbuka"
            language == "tup (g)" -> "Tupi languages"
            language == "tur" || language == "tr" -> "Turkish"
            language == "tut (r)" -> "Altaic (Other)"
            language == "tvl" -> "Tuvalu"
            language == "twi" || language == "tw" -> "Twi"
            language == "tyv" -> "Tuvinian"
            language == "udm" -> "Udmurt"
            language == "uga" -> "Ugaritic"
            language == "uig" || language == "ug" -> "Uighur"
            language == "ukr" || language == "uk" -> "Ukrainian"
            language == "umb" -> "Umbundu"
            // "und" gives a fixed "Undetermined" rather than the language_null resource tested at
            // the end of the chain.
            language == "und" -> "Undetermined"
            language == "urd" || language == "ur" -> "Urdu"
            language == "uzb" || language == "uz" -> "Uzbek"
            language == "vai" -> "Vai"
            language == "ven" || language == "ve" -> "Venda"
            language == "vie" || language == "vi" -> "Vietnamese"
            language == "vol" || language == "vo" -> "Volap\u00fck"
            language == "vot" -> "Votic"
            language == "wak (g)" -> "Wakashan languages"
            language == "wal" -> "Wolaytta"
            language == "war" -> "Waray (Philippines)"
            language == "was" -> "Washo"
            language == "wel (b)" -> "Welsh"
            language == "wen (g)" -> "Sorbian languages"
            language == "wln" || language == "wa" -> "Walloon"
            language == "wol" || language == "wo" -> "Wolof"
            language == "xal" -> "Kalmyk"
            language == "xho" || language == "xh" -> "Xhosa"
            language == "yao" -> "Yao"
            language == "yap" -> "Yapese"
            language == "yid" || language == "yi" -> "Yiddish"
            language == "yor" || language == "yo" -> "Yoruba"
            language == "ypk (g)" -> "Yupik languages"
            language == "zap" -> "Zapotec"
            language == "zbl" -> "Blissymbols"
            language == "zen" -> "Zenaga"
            language == "zha" || language == "za" -> "Zhuang"
            language == "znd (c)" -> "Zande languages"
            language == "zul" || language == "zu" -> "Zulu"
            language == "zun" -> "Zuni"
            language == "zxx" -> "No linguistic content"
            // This is tested only after every code, so no code branch can shadow it. When it
            // matches, the same resource text goes back out, which equals the input. It is also
            // the only test reached by an unmatched input that calls getString, so each unmatched
            // code costs one resource lookup.
            language == context.getString(R.string.language_null) -> context.getString(R.string.language_null)
            else -> language
        }
    }

}
