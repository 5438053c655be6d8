// Stand-in for the Graphic Java Toolkit's gjt.StickyImageButtonListener, which no registry serves.
// Handed to an ImageButton, it makes the button stay down after a click until the next one.
package gjt;

public class StickyImageButtonListener {
}
