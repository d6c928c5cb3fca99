/*
 * Defines extra integer key codes for keyboard symbols that are not standard keys, numbered in
 * sequence from 256 to 268.
 */
package elbetra.belviza_connector_phone.utils;

public class CustomKeyCode {

    //키보드 특수 객체 Custom
    public static int KEYCODE_DOLLAR = 256;
    /**
     * Each code is one above the one before, starting at 256 for the dollar sign.
     */
    public static int KEYCODE_PERCENT = 257;
    public static int KEYCODE_AND = 258;
    public static int KEYCODE_LEFT_PARENTHESES = 259;
    public static int KEYCODE_RIGHT_PARENTHESES = 260;
    public static int KEYCODE_DOUBLE_QUOTES = 261;
    public static int KEYCODE_COLON = 262;
    public static int KEYCODE_EXCLAMATION_POINT = 263;
    public static int KEYCODE_QUESTION_MARK = 264;
    public static int KEYCODE_TILDE = 265;
    public static int KEYCODE_CARET = 266;
    public static int KEYCODE_LEFT_ANGLE_BRACKETS = 267;
    public static int KEYCODE_RIGHT_ANGLE_BRACKETS = 268;

}
