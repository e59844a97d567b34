/*
 * Runs a runtime permission check inside a DialogFragment and reports the outcome to an
 * OnPermissionresult callback. A caller first calls one of the CheckForPermission overloads, which
 * store the permissions, the messages and the callback, and then shows the fragment. On start it
 * reports success at once if every permission is already granted; otherwise it requests them.
 * After a denial it shows either a dialog that asks again, while a rationale may still be shown,
 * or one that opens the app's settings page, whose return is handled in onActivityResult.
 */
package com.misaren.myphotokeyboard.settings;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.misaren.myphotokeyboard.R;

public class PermissionFragment extends DialogFragment {

    /**
     * PermissionMessage1 is shown when a rationale may still be given, and PermissionMessage2 when
     * a permission stays denied with no rationale left.
     */
    private String PermissionMessage1;
    private String PermissionMessage2;
    private String PermissionMessage3;
    private Context context;

    //request code constant
    private final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Set by CheckForPermission and required before onStart, because CheckPermission loops over
     * it.
     */
    private String[] Permissionstring;
    private boolean permissiongranted = false;
    //request code for the app settings screen
    private final int REQUEST_PERMISSION_SETTING = 2;
    private boolean canShowRationale = false, deniedForever = false;

    private PermissionFragment.OnPermissionresult onPermissionresult;

    private void ShowMessagedialog_Befour_Request(String message) {
        final PermissionMessageDilaogbox permissionMessageDilaogbox = new PermissionMessageDilaogbox(context, message);
        permissionMessageDilaogbox.setCancelable(false);
        permissionMessageDilaogbox.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        permissionMessageDilaogbox.getWindow().setDimAmount(.2f);
        permissionMessageDilaogbox.SetOnDialogclickListener(new PermissionMessageDilaogbox.onDialogclickListener() {
            @Override
            public void onPermissionclick() {

                RequestPermission();
                permissionMessageDilaogbox.cancel();
            }

            @Override
            public void onCancleclick() {
                if (onPermissionresult != null) {
                    onPermissionresult.onFail();
                }
                permissionMessageDilaogbox.cancel();
                dismiss();
            }
        });
        permissionMessageDilaogbox.show();
    }

    /**
     * Its confirm button repeats the system request, which ends in onRequestPermissionsResult
     * again; cancelling reports onFail and closes the fragment. Because setCancelable(false) is
     * used, back or an outside touch does not close it, so one of the two buttons must be pressed.
     */
    private void ShowMessagedialog_After_Permission(String message) {
        final PermissionMessageDilaogbox permissionMessageDilaogbox = new PermissionMessageDilaogbox(context, message);
        permissionMessageDilaogbox.setCancelable(false);
        permissionMessageDilaogbox.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        permissionMessageDilaogbox.getWindow().setDimAmount(.2f);
        permissionMessageDilaogbox.SetOnDialogclickListener(new PermissionMessageDilaogbox.onDialogclickListener() {
            @Override
            public void onPermissionclick() {
                //code for asking to permission
                RequestPermission();
                permissionMessageDilaogbox.cancel();
            }

            @Override
            public void onCancleclick() {
                if (onPermissionresult != null) {
                    onPermissionresult.onFail();
                }
                permissionMessageDilaogbox.cancel();
                dismiss();
            }
        });
        permissionMessageDilaogbox.show();
    }

    /**
     * Used when no rationale can be shown and a permission is still denied. In that case the
     * confirm button opens this app's details page in system settings, addressed by a package: URI
     * built from the context's package name, and the result comes back to onActivityResult.
     */
    private void ShowMessagedialog_If_NeverAsk_checked(String message) {
        final PermissionMessageDilaogbox permissionMessageDilaogbox = new PermissionMessageDilaogbox(context, message);
        permissionMessageDilaogbox.setCancelable(false);
        permissionMessageDilaogbox.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        permissionMessageDilaogbox.getWindow().setDimAmount(.2f);
        permissionMessageDilaogbox.SetOnDialogclickListener(new PermissionMessageDilaogbox.onDialogclickListener() {
            @Override
            public void onPermissionclick() {
                permissionMessageDilaogbox.cancel();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
            }

            @Override
            public void onCancleclick() {
                if (onPermissionresult != null) {
                    onPermissionresult.onFail();
                }
                permissionMessageDilaogbox.cancel();
                dismiss();
            }
        });
        permissionMessageDilaogbox.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_permission, container, false);
        // Every later permission check and dialog uses this context, so they all depend on
        // onCreateView having run first.
        context = view.getContext();
        isstop = false;
        return view;
    }

    private boolean isstop = false;

    /**
     * The check runs on the first start. After any onStop, such as while the settings page covers
     * the screen, the next onStart only clears the flag, so returning does not start the check
     * over.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!isstop)
            performafterpermission();
        else
            isstop = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        isstop = true;
        super.onStop();
    }

    /**
     * When every permission is already granted, success is reported and the fragment dismissed
     * only if a callback is set; without a callback the fragment stays open. Otherwise the system
     * request is started.
     */
    private void performafterpermission() {
        if (CheckPermission()) {
            if (onPermissionresult != null) {
                onPermissionresult.onSuccess();
                dismiss();
            }
        } else {
            RequestPermission();
        }
    }

    /**
     * Returns false at the first permission that is not granted; an empty array has nothing to
     * fail, so it yields true.
     */
    private boolean CheckPermission() {
        for (String temp : Permissionstring)
            if (ContextCompat.checkSelfPermission(context, temp) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        return true;

    }

    /**
     * Below Android M, permissions are granted at install and there is no runtime request, so
     * nothing is asked and no result callback follows.
     */
    private void RequestPermission() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(Permissionstring, PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("MainActivityXXX", "inside of onResultpermission");
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Any single denial fails the whole set; empty grantResults, as from a cancelled
                // request, grants nothing.
                permissiongranted = grantResults.length > 0;
                for (int grantResult : grantResults)
                    if (grantResult != PackageManager.PERMISSION_GRANTED)
                        permissiongranted = false;
                if (permissiongranted) {
                    if (onPermissionresult != null) {
                        onPermissionresult.onSuccess();
                        dismiss();
                    }
                } else {
                    //code for permission not granted
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Both flags are cleared first so an earlier result cannot carry over. For
                        // each permission, a possible rationale sets canShowRationale; otherwise a
                        // permission that is still not granted sets deniedForever. For example,
                        // one permission granted and another denied with no rationale gives false
                        // and true, which leads to the settings dialog.
                        deniedForever = false;
                        this.canShowRationale = false;
                        for (String permission : Permissionstring)
                            if (shouldShowRequestPermissionRationale(permission)) {
                                this.canShowRationale = true;
                            } else {
                                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                                    deniedForever = true;
                                }
                            }
                        // A possible rationale takes priority over a permanent denial; if neither
                        // flag is set, no dialog is shown and no callback fires.
                        if (canShowRationale) {
                            ShowMessagedialog_After_Permission(PermissionMessage1);
                        } else if (!canShowRationale && deniedForever)
                        {
                            ShowMessagedialog_If_NeverAsk_checked(PermissionMessage2);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("BCM_PermissionFragment", "inside of activity result");
        if (CheckPermission()) {
            if (onPermissionresult != null) {
                onPermissionresult.onSuccess();

            }
        } else {
            if (onPermissionresult != null) {
                onPermissionresult.onFail();
            }
        }
    }

    public interface OnPermissionresult {
        public void onSuccess();

        public void onFail();
    }


    /**
     * Stores the permissions, the three messages and the callback, then returns this so the call
     * can be chained into show before the fragment starts. The permissions array must not be null,
     * because its length is logged here.
     */
    public PermissionFragment CheckForPermission(String[] permissions, String MessageBeforeMassage, String MessageAfter, String PermisionDenied, PermissionFragment.OnPermissionresult onPermissionresult) {
        this.onPermissionresult = onPermissionresult;
        Permissionstring = permissions;
        PermissionMessage1 = MessageBeforeMassage;
        PermissionMessage2 = MessageAfter;
        PermissionMessage3 = PermisionDenied;
        Log.d("Permissionfragment", "Permission size:" + Permissionstring.length);
        return this;
    }

    /**
     * Works like the five-argument form but reuses message1 as the third message.
     */
    public PermissionFragment CheckForPermission(String[] permissions, String message1, String message2, PermissionFragment.OnPermissionresult onPermissionresult) {
        this.onPermissionresult = onPermissionresult;
        Permissionstring = permissions;
        PermissionMessage1 = message1;
        PermissionMessage2 = message2;
        PermissionMessage3 = message1;
        Log.d("Permissionfragment", "Permission size:" + Permissionstring.length);
        return this;
    }

    /**
     * Uses message1 for every message, so both dialogs show the same text.
     */
    public PermissionFragment CheckForPermission(String[] permissions, String message1, PermissionFragment.OnPermissionresult onPermissionresult) {
        this.onPermissionresult = onPermissionresult;
        Permissionstring = permissions;
        PermissionMessage1 = message1;
        PermissionMessage2 = message1;
        PermissionMessage3 = message1;
        Log.d("Permissionfragment", "Permission size:" + Permissionstring.length);
        return this;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }
}
