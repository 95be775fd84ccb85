// Stand-in for Matisse's OnCheckedListener (com.zhihu.matisse.listener). The system picker has no
// "original" check box, so the stand-in never calls it.
package com.zhihu.matisse.listener;

public interface OnCheckedListener {
    void onCheck(boolean isChecked);
}
