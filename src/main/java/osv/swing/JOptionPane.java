/*
 * Dialog helpers mapped onto the screen's lightweight UI: messages become toasts and some confirm
 * dialogs become a yes/cancel prompt, while input and option dialogs show nothing and return fixed
 * answers.
 */
package osv.swing;

import osv.platform.Screen;

public class JOptionPane {

    public static final int OK_CANCEL_OPTION = 2;
    public static final int CANCEL_OPTION = 2;
    public static final int YES_NO_OPTION = 0;
    public static final int YES_NO_CANCEL_OPTION = 1;
    /**
     * Result codes seen by callers: confirm dialogs return only YES_OPTION (0) or CANCEL_OPTION
     * (2), never NO_OPTION or CLOSED_OPTION.
     */
    public static final int YES_OPTION = 0;
    public static final int NO_OPTION = 1;
    public static final int OK_OPTION = 0;
    public static final int CLOSED_OPTION = -1;
    public static final int ERROR_MESSAGE = 0;
    public static final int INFORMATION_MESSAGE = 1;
    public static final int WARNING_MESSAGE = 2;
    public static final int QUESTION_MESSAGE = 3;
    public static final int PLAIN_MESSAGE = -1;
    public static final int DEFAULT_OPTION = -1;

    /**
     * Parent, title and message type are ignored; String.valueOf turns the message into text, so a
     * null message shows as "null".
     */
    public static void showMessageDialog(Object parent, Object message) {
        Screen.toast(String.valueOf(message));
    }

    public static void showMessageDialog(Object parent, Object message, String title, int type) {
        Screen.toast(String.valueOf(message));
    }

    /**
     * Title and message go to Screen.confirm; optionType is ignored, so even a YES_NO_CANCEL
     * request yields only yes or cancel.
     */
    public static int showConfirmDialog(Object parent, Object message, String title, int optionType) {
        return Screen.confirm(title, message) ? YES_OPTION : CANCEL_OPTION;
    }

    public static int showConfirmDialog(Object parent, Object message, String title, int optionType, int messageType) {
        return Screen.confirm(title, message) ? YES_OPTION : CANCEL_OPTION;
    }

    /**
     * Returns null without prompting.
     */
    public static String showInputDialog(Object message) {
        return null;
    }

    public static String showInputDialog(Object parent, Object message) {
        return null;
    }

    /**
     * Answers yes without showing a prompt.
     */
    public static int showConfirmDialog(Object parent, Object message) {
        return YES_OPTION;
    }

    public static int showOptionDialog(Object parent, Object message, String title, int optionType,
                                       int messageType, Object icon, Object[] options, Object initialValue) {
        return YES_OPTION;
    }
}
