// Stand-in for the wheel library's (com.contrarywind) item listener: called with the new position
// whenever a wheel settles on another item.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
