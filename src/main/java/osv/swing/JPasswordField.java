/*
 * Plain text holder standing in for a password field; text is never null, and getPassword returns
 * a fresh char array on each call.
 */
package osv.swing;

import osv.awt.Component;

public class JPasswordField extends Component {

    private String text = "";

    public JPasswordField() {
    }

    public JPasswordField(int columns) {
    }

    public char[] getPassword() {
        return text.toCharArray();
    }

    public String getText() {
        return text;
    }

    public void setText(String t) {
        text = (t == null) ? "" : t;
    }

    public void setEchoChar(char c) {
    }
}
