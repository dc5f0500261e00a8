/*
 * Replacement for the MyID3 tag library's debug printer, which no registry serves: written from
 * its caller (Playlists.processMp3), with only the member it uses.
 */
package org.cmc.shared.util;

public class Debug {

    public static void debug(String label, Object value) {
        System.out.println(label + ": " + value);
    }
}
