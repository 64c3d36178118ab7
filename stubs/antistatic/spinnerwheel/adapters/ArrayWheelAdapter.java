// Stand-in for the spinner-wheel array adapter (antistatic.spinnerwheel.adapters.ArrayWheelAdapter):
// a wheel showing the items of an array, each as its text.
package antistatic.spinnerwheel.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> implements WheelViewAdapter
{
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items)
    {
        this.items = items;
    }

    @Override
    public int getItemsCount()
    {
        return items == null ? 0 : items.length;
    }

    @Override
    public CharSequence getItemText(int index)
    {
        if (index < 0 || index >= getItemsCount() || items[index] == null)
        {
            return "";
        }
        return items[index].toString();
    }
}
