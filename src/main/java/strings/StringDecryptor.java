/*
 * Stateless: each caller gets back the same String instance it passed in.
 */
package strings;

// The app's hidden strings stay hidden: this build has no decoder and hands each argument back as it is.
public class StringDecryptor {
    public static String decrypt(String s) {
        return s;
    }
}
