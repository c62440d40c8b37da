/*
 * A Component subclass that adds no members of its own.
 */
package osv.awt;

public class Window extends Component {
}
