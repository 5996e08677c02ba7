package app.language;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

/**
 * Row click handler for the action button: passes the tapped item to the adapter's onSelect
 * callback with TRUE. The row listener sends FALSE instead.
 */
public final class LanguageActionClickListener implements View.OnClickListener {

    public final LanguageAdapter adapter;
    public final LanguageAdapter.LanguageViewHolder holder;

    public LanguageActionClickListener(LanguageAdapter adapter, LanguageAdapter.LanguageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {

        LanguageAdapter adapter = this.adapter;
        RecyclerView.ViewHolder holder = this.holder;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(holder, "this$1");
        // The same adapter position indexes the adapter's items and is passed as the callback's
        // Integer argument, so the two must agree.
        LanguageInfo lan = adapter.getDiffer().getCurrentList().get(holder.getAdapterPosition());
        Function3<LanguageInfo, Boolean, Integer, Unit> onSelect = adapter.getOnSelect();
        Intrinsics.checkNotNullExpressionValue(lan, "lan");
        onSelect.invoke(lan, Boolean.TRUE, holder.getAdapterPosition());

    }
}
