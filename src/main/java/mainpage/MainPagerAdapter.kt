/*
 * Serves the main screen's pages from a fixed list, returning that list's fragment for each
 * position instead of creating a new one.
 */
package mainpage

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.ui.BaseFragment

class MainPagerAdapter(private val fragments: List<BaseFragment>, activity: FragmentActivity) : FragmentStateAdapter(activity) {
    override fun getItemCount() = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]
}
