/*
 * Builds lookup tables at class load that turn enum ordinals into small case numbers starting at
 * 1, so switch statements can branch on them. Each table is sized to its enum's constant count,
 * and any ordinal left unset reads as 0, meaning no case. Every entry is filled in its own try
 * block that swallows NoSuchFieldError, so a missing enum constant leaves just that entry at 0
 * instead of failing the class.
 */
package app.android;

import com.badlogic.gdx.Application;

import app.shortcuts.KeyCode;
import app.vfs.LocationType;

public abstract class EnumSwitchMaps {

    /**
     * Ordinals 0 to 5 of LocationType map to 1 to 6 in order; the fixed indexes need at least six
     * constants, or the static block throws ArrayIndexOutOfBoundsException while the class loads.
     */
    public static final int[] $SwitchMap$app$vfs$LocationType = new int[LocationType.values().length];
    public static final int[] $SwitchMap$app$android$ResourceType;
    public static final int[] $SwitchMap$app$input$KeyCode;

    static {
        try {
            $SwitchMap$app$vfs$LocationType[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            LocationType type = LocationType.LOCAL;
            $SwitchMap$app$vfs$LocationType[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            LocationType type = LocationType.LOCAL;
            $SwitchMap$app$vfs$LocationType[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            LocationType type = LocationType.LOCAL;
            $SwitchMap$app$vfs$LocationType[3] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            LocationType type = LocationType.LOCAL;
            $SwitchMap$app$vfs$LocationType[4] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            LocationType type = LocationType.LOCAL;
            $SwitchMap$app$vfs$LocationType[5] = 6;
        } catch (NoSuchFieldError e) {
        }
        // ResourceType is mapped out of order: ordinals 5 and 6 become 1 and 2, and ordinals 0 to
        // 4 become 3 to 7, so ordinal 0 reads as 3. The fixed indexes need at least seven
        // constants.
        $SwitchMap$app$android$ResourceType = new int[ResourceType.values().length];
        try {
            $SwitchMap$app$android$ResourceType[5] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$android$ResourceType[6] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$android$ResourceType[0] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$android$ResourceType[1] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$android$ResourceType[2] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$android$ResourceType[3] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$android$ResourceType[4] = 7;
        } catch (NoSuchFieldError e) {
        }
        int[] keyMap = new int[KeyCode.values().length];
        try {
            keyMap[KeyCode.F12.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        // This table is indexed by libGDX ApplicationType ordinals, not KeyCode: Desktop gives 1,
        // HeadlessDesktop 2, Android 3, iOS 4 and WebGL 5, and any other type reads 0.
        $SwitchMap$app$input$KeyCode = new int[Application.ApplicationType.values().length];
        try {
            $SwitchMap$app$input$KeyCode[Application.ApplicationType.Desktop.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$input$KeyCode[Application.ApplicationType.HeadlessDesktop.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$input$KeyCode[Application.ApplicationType.Android.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$input$KeyCode[Application.ApplicationType.iOS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$input$KeyCode[Application.ApplicationType.WebGL.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
    }
}
