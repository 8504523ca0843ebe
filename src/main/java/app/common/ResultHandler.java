package app.common;

import com.noblemaster.lib.boot.plaf.impl.libgdx.ExecAndroidLibGDX;

/**
 * Told once whether a request that hands back no value went through: onSuccess, or onFailure with
 * the exception that stopped it. It is also what the launcher activity calls when a permission
 * request that the game started ends.
 */
public interface ResultHandler extends ExecAndroidLibGDX.Calldone {

    @Override
    void onSuccess();

    @Override
    void onFailure(Exception error);
}
