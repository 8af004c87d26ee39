package pw.mirivia.ui.components;

/**
 * Live checked state of a CheckBox; it is asked on every draw, so the box always shows the
 * current value of the setting behind it.
 */
public interface IChecked {

    /**
     * Asked on every draw, so return the setting's current value rather than one saved earlier.
     */
    boolean isChecked();

}
