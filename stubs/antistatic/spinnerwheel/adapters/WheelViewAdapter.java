// Stand-in for the spinner-wheel adapter type (antistatic.spinnerwheel.adapters): what a wheel
// shows, one text per item.
package antistatic.spinnerwheel.adapters;

public interface WheelViewAdapter
{
    int getItemsCount();

    CharSequence getItemText(int index);
}
