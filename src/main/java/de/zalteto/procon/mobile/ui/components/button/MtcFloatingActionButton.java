/*
 * A floating action button whose click behavior depends on the ActionState passed to show: it
 * opens a mail chooser, navigates to the add-ring or add-damage fragment, toggles image buttons on
 * a fragment, or opens a plain-text share chooser. show stores the state together with a payload
 * that depends on it and picks the icon; hide clears both, which makes clicks do nothing until the
 * next show. setActivity must be called before a click in SEND_MAIL, ADD_RING, ADD_DAMAGE or SHARE
 * state, since those branches call methods on the activity.
 */
package de.zalteto.procon.mobile.ui.components.button;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.zalteto.procon.mobile.MainActivity;
import de.zalteto.procon.mobile.R;
import de.zalteto.procon.mobile.io.ProconLogger;
import de.zalteto.procon.mobile.ui.ringdamage.RingDamageAddDamageFragment;
import de.zalteto.procon.mobile.ui.segmenttracking.StSegmentImageFragment;

public class MtcFloatingActionButton extends FloatingActionButton {

    /**
     * Null while hidden; set by show and reset by hide.
     */
    private ActionState actionState = null;
    /**
     * Payload whose type depends on actionState: Object[] {Integer, value} for ADD_DAMAGE, a
     * RingDamageAddDamageFragment or StSegmentImageFragment for TAKE_PHOTO and ST_ADD_USER, and
     * String[] {subject, text, chooser title} for SHARE.
     */
    private Object stateObject = null;
    private MainActivity activity = null;

    public MtcFloatingActionButton(@NonNull Context context) {
        super(context);
        this.addClickListener();
    }

    public MtcFloatingActionButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.addClickListener();
    }

    public MtcFloatingActionButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.addClickListener();
    }

    private void addClickListener() {
        this.setOnClickListener(new OnClickListener() {
            @SuppressLint("QueryPermissionsNeeded")
            @Override
            public void onClick(View v) {
                // A click is only valid after show; after hide actionState is null and the click
                // is ignored.
                if (actionState == null) {
                    return;
                }
                switch (actionState) {
                    case SEND_MAIL:
                        // The mailto selector limits the chooser to apps that handle mailto, while
                        // the ACTION_SEND intent carries recipient and subject.
                        Intent mailto = new Intent(Intent.ACTION_SENDTO);
                        mailto.setData(Uri.parse("mailto:"));

                        ProconLogger.logDebug("Floating Button: Sending Mail", getClass().getName());
                        Intent emailIntent = new Intent(Intent.ACTION_SEND);

                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mobile-app.example"});
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "PROCON Mobile");
                        emailIntent.setSelector(mailto);
                        activity.startActivity(Intent.createChooser(emailIntent, getContext().getResources().getString(R.string.config_contact_header)));
                        break;

                    case ADD_RING:
                        ProconLogger.logDebug("Floating Button: Open fragment for adding ring", getClass().getName());
                        activity.changeFragment(R.id.nav_rd_ring_add, null);
                        break;

                    case ADD_DAMAGE:
                        // params[0] is cast to Integer and params[1] is used through toString; for
                        // example {42, "A1"} becomes the arguments for the add-damage fragment
                        // shown under nav_rd_data.
                        Object[] params = (Object[]) stateObject;
                        ProconLogger.logDebug("Floating Button: Open fragment for adding damage with info " + params[0].toString() + ", " + params[1].toString(), getClass().getName());
                        activity.changeFragment(R.id.nav_rd_data, RingDamageAddDamageFragment.getConstructorArguments(null, (Integer) params[0], params[1].toString(), R.id.nav_rd_data_add));
                        break;

                    case ST_ADD_USER:
                        Toast.makeText(getContext(), "Function not yet implemented", Toast.LENGTH_SHORT).show();
                        // falls through to the image button handling

                    case TAKE_PHOTO:
                        ProconLogger.logDebug("Floating Button: Toggle image buttons", getClass().getName());
                        // Any other payload type, null included, leaves the click with nothing to
                        // do beyond the log line.
                        if (stateObject instanceof RingDamageAddDamageFragment) {
                            ((RingDamageAddDamageFragment) stateObject).toggleImageButtons(getHeight());
                        } else if (stateObject instanceof StSegmentImageFragment) {
                            ((StSegmentImageFragment) stateObject).toggleImageButtons(getHeight());
                        }
                        break;

                    case SHARE:
                        // A SHARE click without payload is ignored; otherwise dashboardInfo needs
                        // at least three entries, read as subject, text and chooser title.
                        if (stateObject == null) {
                            return;
                        }
                        String[] dashboardInfo = (String[]) stateObject;
                        ProconLogger.logDebug("Floating Button: Share dashboard with info " + String.join(", ", dashboardInfo), getClass().getName());
                        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, dashboardInfo[0]);
                        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, dashboardInfo[1]);
                        activity.startActivity(Intent.createChooser(shareIntent, dashboardInfo[2]));
                        break;

                }
            }
        });
    }

    public void setActivity(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the payload without touching actionState or the icon, for example to supply share
     * data after show(SHARE, null).
     */
    public void setStateObject(Object o) {
        this.stateObject = o;
    }

    @Override
    public void hide() {
        this.actionState = null;
        this.stateObject = null;

        super.hide();
    }

    public void show(ActionState state, Object stateObject) {
        // Hiding resets state first; because hide nulls stateObject, the assignments below must
        // come after this call.
        if(this.isShown()) {
            this.hide();
        }


        this.actionState = state;
        this.stateObject = stateObject;

        // ADD_DAMAGE, ST_ADD_USER and TAKE_PHOTO use the same add icon as ADD_RING; only SEND_MAIL
        // and SHARE get their own icons.
        switch (state) {
            case SEND_MAIL:
                this.setImageResource(android.R.drawable.ic_dialog_email);
                break;

            case ADD_RING:
                this.setImageResource(R.drawable.ic_fb_add);
                break;

            case ADD_DAMAGE:
            case ST_ADD_USER:
                this.setImageResource(R.drawable.ic_fb_add);
                break;

            case TAKE_PHOTO:
                this.setImageResource(R.drawable.ic_fb_add);
                break;

            case SHARE:
                this.setImageResource(R.drawable.ic_fb_share);
                break;
        }

        super.show();
    }

    public enum ActionState {
        SEND_MAIL,
        ADD_RING,
        ADD_DAMAGE,
        TAKE_PHOTO,
        SHARE,
        ST_ADD_USER;

    }
}
