/*
 * Forwards a tab's click to MainActivity.selectTab, with the tab index fixed at creation.
 */
package mainpage

import android.view.View
import com.garvalin.efficienttool.view.main.MainActivity

class TabClickListener(private val activity: MainActivity, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.selectTab(index)
    }
}
