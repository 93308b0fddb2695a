package app.ui.slider;

/**
 * Listener that a slider thumb accepts (ThumbView.setListener); the thumb calls no method on it.
 */
public interface SliderListener {
}
