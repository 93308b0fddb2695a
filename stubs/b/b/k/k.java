// Stand-in for androidx.appcompat.app.AlertDialog under its scrambled name b.b.k.k: a real
// android.app.AlertDialog; its Builder is k.a_2.
package b.b.k;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertController;

public class k extends android.app.AlertDialog {
    ListView mList;

    protected k(Context context) {
        super(context);
    }

    protected k(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public ListView getListView() {
        return mList != null ? mList : super.getListView();
    }

    /** Builder (scrambled name a_2). Members: b(int) title, a(int) message, b(int, l) positive, a(int, l) negative, a(View) view, a(items, l) items, a() create, b() show; field a the parameters. */
    public static class a_2 {
        public final AlertController.AlertParams a;
        final int mTheme;

        public a_2(Context context) {
            this(context, 0);
        }

        public a_2(Context context, int theme) {
            a = new AlertController.AlertParams(context);
            mTheme = theme;
        }

        public Context getContext() {
            return a.a;
        }

        public a_2 b(int titleId) {
            a.f = a.a.getText(titleId);
            return this;
        }

        public a_2 b(CharSequence title) {
            a.f = title;
            return this;
        }

        public a_2 a(int messageId) {
            a.h = a.a.getText(messageId);
            return this;
        }

        public a_2 a(CharSequence message) {
            a.h = message;
            return this;
        }

        public a_2 b(int textId, DialogInterface.OnClickListener listener) {
            a.positiveText = a.a.getText(textId);
            a.positiveListener = listener;
            return this;
        }

        public a_2 b(CharSequence text, DialogInterface.OnClickListener listener) {
            a.positiveText = text;
            a.positiveListener = listener;
            return this;
        }

        public a_2 a(int textId, DialogInterface.OnClickListener listener) {
            a.negativeText = a.a.getText(textId);
            a.negativeListener = listener;
            return this;
        }

        public a_2 a(CharSequence text, DialogInterface.OnClickListener listener) {
            a.negativeText = text;
            a.negativeListener = listener;
            return this;
        }

        public a_2 c(int textId, DialogInterface.OnClickListener listener) {
            a.neutralText = a.a.getText(textId);
            a.neutralListener = listener;
            return this;
        }

        public a_2 a(View view) {
            a.z = view;
            a.y = 0;
            a.E = false;
            return this;
        }

        public a_2 a(CharSequence[] items, DialogInterface.OnClickListener listener) {
            a.items = items;
            a.itemsListener = listener;
            a.singleChoice = false;
            return this;
        }

        public a_2 a(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
            a.items = items;
            a.itemsListener = listener;
            a.checkedItem = checkedItem;
            a.singleChoice = true;
            return this;
        }

        /** Makes the dialog object; AlertDialog.Builder makes its own type. */
        protected k newDialog(Context context, int theme) {
            return new k(context, theme);
        }

        /** Creates the dialog from the parameters. */
        public k a() {
            final k dialog = newDialog(a.a, mTheme);
            AlertController.b_2 p = a;
            if (p.f != null) {
                dialog.setTitle(p.f);
            }
            if (p.g != null) {
                dialog.setCustomTitle(p.g);
            }
            if (p.d != null) {
                dialog.setIcon(p.d);
            } else if (p.c != 0) {
                dialog.setIcon(p.c);
            }
            if (p.h != null) {
                dialog.setMessage(p.h);
            }
            if (p.positiveText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, p.positiveText, p.positiveListener);
            }
            if (p.negativeText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, p.negativeText, p.negativeListener);
            }
            if (p.neutralText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, p.neutralText, p.neutralListener);
            }
            View custom = p.z;
            if (custom == null && p.y != 0) {
                custom = android.view.LayoutInflater.from(p.a).inflate(p.y, null);
            }
            if (p.items != null) {
                final ListView list = new ListView(p.a);
                int layout = p.singleChoice ? android.R.layout.select_dialog_singlechoice
                        : android.R.layout.select_dialog_item;
                // Framework list-item layouts are used here in place of the appcompat ones the
                // library inflates.
                list.setAdapter(new ArrayAdapter<CharSequence>(p.a, layout, android.R.id.text1, p.items));
                if (p.singleChoice) {
                    list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                    if (p.checkedItem >= 0) {
                        list.setItemChecked(p.checkedItem, true);
                    }
                }
                final DialogInterface.OnClickListener itemListener = p.itemsListener;
                final boolean dismissOnClick = !p.singleChoice;
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (itemListener != null) {
                            itemListener.onClick(dialog, position);
                        }
                        if (dismissOnClick) {
                            dialog.dismiss();
                        }
                    }
                });
                list.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                dialog.mList = list;
                // The item list takes the place of any custom view, so a builder given both shows
                // only the list, whereas the library shows the list and the custom view in
                // separate areas of the dialog.
                custom = list;
            }
            if (custom != null) {
                if (p.E) {
                    dialog.setView(custom, 0, 0, 0, 0);
                } else {
                    dialog.setView(custom);
                }
            }
            dialog.setCancelable(p.r);
            if (p.r) {
                dialog.setCanceledOnTouchOutside(true);
            }
            if (p.s != null) {
                dialog.setOnCancelListener(p.s);
            }
            if (p.t != null) {
                dialog.setOnDismissListener(p.t);
            }
            if (p.u != null) {
                dialog.setOnKeyListener(p.u);
            }
            return dialog;
        }

        /** Creates and shows the dialog. */
        public k b() {
            k dialog = a();
            dialog.show();
            return dialog;
        }
    }
}
