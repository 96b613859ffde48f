/*
 * Produces random strings of a requested length from a fixed character set; main prints one for
 * the length given as the first argument.
 */
package com.norvazo;

import java.security.SecureRandom;

public class randkey {
    public static String generate(int length){
        char[] alphabet = "mno23hJTUVijkabcd6efg19stuvBWPQRKlqr78LMNCD45p0OSwEFGHIxyzAXYZ".toCharArray();
        SecureRandom secureRandom = new SecureRandom();
        StringBuilder random = new StringBuilder();
        // Each character is drawn independently and uniformly from the alphabet with SecureRandom;
        // a length of zero or less gives an empty string.
        for (int i = 0; i < length; i++){
            random.append(
                alphabet[secureRandom.nextInt(alphabet.length)]
            );
        }
        return random.toString();
    }

    public static void main(String[] args) {
        System.out.println(generate(Integer.parseInt(args[0])));
    }
}
