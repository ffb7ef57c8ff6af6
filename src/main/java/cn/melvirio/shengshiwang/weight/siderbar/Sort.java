/*
 * Holds one user entry and fixes its index letter at construction. The title goes through
 * CharacterParser.getSelling; the result's first character, upper-cased, becomes letter, and a
 * null title, a null or empty result, or a character that is not an ASCII letter yields "#".
 * PinyinComparator sorts entries by that letter.
 */
package cn.melvirio.shengshiwang.weight.siderbar;

import java.io.Serializable;
import java.util.Locale;

public class Sort implements Serializable {
    private static final long serialVersionUID = 1L;
    public String id;//用户ID
    public String title;//昵称
    public String sub_title;//签名
    public String letter;//拼音首字母
    public String hx_name;
    public String avatar;
    public int is_friend;

    public Sort(String id, String title, String sub_title) {
        this.id = id;
        this.title = title;
        this.sub_title = sub_title;
        if (title != null) {
            String character = CharacterParser.getInstance().getSelling(title);
            if (character != null && character.length() > 0) {
                // Locale.ENGLISH keeps upper-casing independent of the default locale; e.g. a
                // result of "abc" gives "A".
                this.letter = character.toUpperCase(Locale.ENGLISH).substring(0, 1);
                if (!isWord(this.letter)) {
                    this.letter = "#";
                }
            } else {
                // An empty result would make substring(0, 1) throw, hence this fallback.
                this.letter = "#";
            }
        } else {
            this.letter = "#";
        }
    }

    /**
     * Applies the same letter rule as the three-argument constructor.
     */
    public Sort(String id, String title, String sub_title, String hx_name, String avatar, int is_friend) {
        this.id = id;
        this.title = title;
        this.sub_title = sub_title;
        this.hx_name = hx_name;
        this.avatar = avatar;
        this.is_friend = is_friend;
        if (title != null) {
            String character = CharacterParser.getInstance().getSelling(title);
            if (character != null && character.length() > 0) {
                this.letter = character.toUpperCase(Locale.ENGLISH).substring(0, 1);
                if (!isWord(this.letter)) {
                    this.letter = "#";
                }
            } else {
                this.letter = "#";
            }
        } else {
            this.letter = "#";
        }
    }

    public boolean isWord(String str) {
        if (str != null) {
            // Matches only ASCII letters, so "#", a digit or an empty string gives false.
            String wordStr = "[a-zA-Z]+";
            return str.matches(wordStr);
        } else {
            return false;
        }
    }
}
