package unnamed;

/**
 * Dialog of the canvas that shows only its soft keys; MainCanvas keeps one in infoScreen.
 */
public final class InfoScreen extends SoftKeyScreen {
}
