// Stand-in for the spinner-wheel scroll listener (antistatic.spinnerwheel.OnWheelScrollListener):
// told when the user starts turning a wheel and when the wheel has come to rest.
package antistatic.spinnerwheel;

public interface OnWheelScrollListener
{
    void onScrollingStarted(AbstractWheel wheel);

    void onScrollingFinished(AbstractWheel wheel);
}
