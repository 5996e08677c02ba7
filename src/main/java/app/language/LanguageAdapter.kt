/*
 * Shows a list of languages in a RecyclerView, marking the row whose code equals selectedCode and
 * giving every other non-English row an action button whose icon follows the item's download
 * value. Items live in an AsyncListDiffer, and the diff callback treats rows with the same code as
 * the same item. It hands the new item back as the change payload, so a changed download value
 * rebinds only the action button through the payload overload of onBindViewHolder. A running
 * spinner animator is kept in the row's root tag so that later binds and recycling can cancel it.
 */
package app.language

import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.garvalin.efficienttool.databinding.ItemLanguageBinding
import app.loading.SpinnerRotationListener
import com.garvalin.efficienttool.R

/**
 * selectedCode is compared with each item's code to show the select mark and to keep the action
 * button hidden on that row.
 */
class LanguageAdapter(val selectedCode: String, val onSelect: (lang: LanguageInfo, fromAction: Boolean, position:Int) -> Unit) : RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder>()  {

    /**
     * Holds the current list, and the row count and every bind read differ.currentList, so the
     * list has to be changed through the differ for diffing and payload updates to reach the rows.
     */
    val differ = AsyncListDiffer(this, LanguageDiffCallback())
    override fun getItemCount() = differ.currentList.size

    class LanguageDiffCallback : DiffUtil.ItemCallback<LanguageInfo>() {
        override fun areItemsTheSame(
            oldItem: LanguageInfo, newItem: LanguageInfo
        ): Boolean {
            // Identity is the language code alone, so an item whose download value changes stays
            // the same row instead of being removed and reinserted.
            return  oldItem.code ==newItem.code
        }

        override fun areContentsTheSame(
            oldItem: LanguageInfo, newItem: LanguageInfo
        ): Boolean {
            // Only download is compared, so a change to any other field on its own does not count
            // as a content change and does not rebind the row.
            return oldItem.download == newItem.download
        }

        /**
         * The payload is the new item itself, and the payload overload casts payloads[0] back to
         * LanguageInfo; for example, an item moving from download -1 to 0 arrives as a payload and
         * only starts the spinner.
         */
        override fun getChangePayload(oldItem: LanguageInfo, newItem: LanguageInfo) = newItem
    }

    inner class LanguageViewHolder(
        val binding: ItemLanguageBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * bindLanguage runs before the English and selected check because it makes the button
         * visible again, so the check has to come after it to hide the button.
         */
        fun bindPosition(position: Int) {
            val lang = differ.currentList[position]
            // The divider is hidden only on the last row; with 5 items, position 4 hides it.
            binding.line.visibility = if (position == differ.currentList.size -1) View.GONE else View.VISIBLE
            binding.select.visibility = if(selectedCode == lang.code) View.VISIBLE else View.GONE
            bindLanguage(lang)
            // No action button for English or the selected language
            if (lang.code == "en" || selectedCode == lang.code) {
                binding.action.visibility = View.GONE
            }
            binding.name.text = lang.getDisplayName()

            // New listener objects are set on every bind, and each is given the adapter and this
            // holder rather than the bound position.
            binding.root.setOnClickListener(
                LanguageRowClickListener(this@LanguageAdapter, this)
            )
            binding.action.setOnClickListener(
                LanguageActionClickListener(this@LanguageAdapter, this)
            )
        }

        // 有可能itemview复用下，可能之前的动画会影响，在这里取消
        fun bindLanguage(lang: LanguageInfo) {
            // The button is first reset to visible and unrotated, because a reused view may have
            // been hidden or left mid-turn by an earlier spinner.
            binding.action.apply {
                visibility = View.VISIBLE
                rotation = 0F
            }
            if (binding.root.tag != null) {
                (binding.root.tag as ValueAnimator).cancel()
            }
            // A download value of -1 shows the download icon, 0 shows the loading icon with a
            // spinner, and any other value, including other negatives, shows the delete icon.
            when (lang.download) {
                -1 -> binding.action.setImageResource(R.mipmap.download)
                0 -> {
                    binding.action.setImageResource(R.mipmap.loading)
                    // Animates from 0 to 360 over 1000 ms, repeating forever with linear timing,
                    // which gives one even turn per second; the update listener receives this
                    // holder.
                    ValueAnimator.ofFloat(0f, 360f).apply {
                        duration = 1000
                        addUpdateListener(SpinnerRotationListener(this@LanguageViewHolder))
                        repeatCount = ValueAnimator.INFINITE
                        interpolator = LinearInterpolator()
                    }.also {
                        it.start()
                        // Stored on the root tag so that the next bind of this view, or
                        // onViewRecycled, can find the animator and cancel it.
                        binding.root.tag = it
                    }
                }

                else -> binding.action.setImageResource(R.mipmap.delete)
            }
        }
    }

    /**
     * Builds the row binding by hand, looking up each child in the order action, line, name,
     * select, while missingId records the lookup in progress so the exception names the first view
     * that is absent.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_language, parent,
            false)
        var missingId = R.id.action
        val action = ViewBindings.findChildViewById<View>(v, R.id.action) as ImageView?
        if (action != null) {
            missingId = R.id.line
            val line = ViewBindings.findChildViewById<View>(v, R.id.line)
            if (line != null) {
                missingId = R.id.name
                val name = ViewBindings.findChildViewById<View>(v, R.id.name) as TextView?
                if (name != null) {
                    missingId = R.id.select
                    val select = ViewBindings.findChildViewById<View>(v, R.id.select) as ImageView?
                    if (select != null) {
                        // The cast requires the inflated root to be a FrameLayout; any other root
                        // type throws a ClassCastException here.
                        val binding = ItemLanguageBinding(v as FrameLayout, action, line, name, select)
                        return LanguageViewHolder(binding)
                    }
                }
            }
        }
        val resourceName = v.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        holder.bindPosition(position)
    }

    /** A recycled row stops its spinner, so the animator lets go of the holder. */
    override fun onViewRecycled(holder: LanguageViewHolder) {
        (holder.binding.root.tag as ValueAnimator?)?.cancel()
    }

    companion object {
        const val VIEW_TYPE = 0
    }

    /**
     * Non-empty payloads come from getChangePayload, so only the action button is rebound, and the
     * name, divider, select mark and listeners keep their earlier state.
     */
    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            holder.bindPosition(position)
        } else {
            holder.bindLanguage(payloads[0] as LanguageInfo)
            // bindLanguage() shows the button again; English and the selected row keep it hidden.
            if ((payloads[0] as LanguageInfo).code.let { it == "en" || it == selectedCode }) holder.binding.action.visibility = View.GONE
        }

    }
}
