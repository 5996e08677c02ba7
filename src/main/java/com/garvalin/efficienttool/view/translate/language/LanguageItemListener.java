package com.garvalin.efficienttool.view.translate.language;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.dialog.ConfirmDialog;
import app.dialog.TipDialog;
import app.events.AppPrefs;
import app.events.PrefsUtil;
import app.language.DeleteModelAction;
import app.language.DownloadModelAction;
import app.language.LanguageInfo;
import app.language.LanguageRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

/**
 * Tap handler for a language row. Its arguments are the LanguageInfo, whether the tap hit the
 * action button, and its position.
 */
public final class LanguageItemListener extends Lambda implements Function3 {
    public final LanguageActivity activity;

    public LanguageItemListener(LanguageActivity activity) {
        super(3);
        this.activity = activity;
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3) {
        LanguageInfo info = (LanguageInfo) p1;
        boolean fromAction = (Boolean) p2;
        int position = ((Number) p3).intValue();
        DialogFragment dialog;
        FragmentManager fragmentManager;
        String tag;
        // The action-button cases come first. A tapped button with a downloaded model (1) offers
        // deletion instead of being picked again. A tapped button with no model (-1) starts the
        // download at once, with no dialog.
        if (fromAction && info.download == 1) {
            dialog = new ConfirmDialog("Delete this language model?", "Delete", "Cancel", new DeleteModelAction(info, this.activity, position));
            fragmentManager = this.activity.getSupportFragmentManager();
            tag = "DeleteDialog";
            dialog.show(fragmentManager, tag);
        } else if (fromAction && info.download == -1) {
            LanguageRepository.downloadModel(info);
            this.activity.refreshItem(info, position);
        } else {
            // Other taps: -1 asks before downloading, and 0 only shows a wait tip. Any other
            // value saves the code as origin or target and closes the screen.
            switch (info.download) {
                case -1:
                    dialog = new ConfirmDialog("No this language model, download now?", "Download", "Cancel", new DownloadModelAction(info, this.activity, position));
                    fragmentManager = this.activity.getSupportFragmentManager();
                    tag = "DownloadDialog";
                    dialog.show(fragmentManager, tag);
                    break;
                case 0:
                    (new TipDialog("Please wait for the language model download to complete", "OK")).show(this.activity.getSupportFragmentManager(), "WaitingDialog");
                    break;
                default:
                    if (this.activity.isOrigin) {
                        String language = info.code;
                        PrefsUtil.saveString(AppPrefs.prefs, "origin", language);
                    } else {
                        String language = info.code;
                        PrefsUtil.saveString(AppPrefs.prefs, "target", language);
                    }

                    this.activity.finish();
            }
        }
        return Unit.INSTANCE;
    }
}
