/*
 * Maps a host name to a user name and a host to parse, returned as a two-element array; main
 * prints it space-joined for the host given as the first argument.
 */
package com.norvazo;

public class Paths {
    public static String[] getMyPaths(String host){
        String user = "", parse_host = "";

        // "localhost" gives {"appusertest", "appsite.example"}, "debug.appsite.example" gives
        // {"appusertest", "localhost"}, and any other host gives {"appuser", "localhost"}.
        if (!host.equals("localhost") && !host.equals("debug.appsite.example")){
            user = "appuser";
        } else {
            user = "appusertest";
        }

        if (host.equals("localhost")){
            parse_host = "appsite.example";
        } else {
            parse_host = "localhost";
        }

        return new String[]{user, parse_host};
    }

    public static void main(String[] args) {
        System.out.println(String.join(" ", getMyPaths(args[0])));
    }
}
