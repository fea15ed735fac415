// Stand-in for a closed SDK's switch (com.bt.classify): the flag the app sets before ExceptedUtil.fed.
package com.bt.classify;

public class Loader {
    public static boolean l;
}
