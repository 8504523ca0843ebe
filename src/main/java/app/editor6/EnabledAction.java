package app.editor6;

import app.menu2.MenuItemBase;
import app.editor5.AbstractContent;
import app.editor5.ContentHolder;
import app.editor5.ImageEditor;
import app.feature.Mp4BuilderFeature;
import app.config.ConfigReport;
import app.resource.ResourceManager;

public final class EnabledAction extends MenuItemBase {
    public final int kind;
    public final MainMenuBar owner;

    public EnabledAction(MainMenuBar arg3, String arg4, int arg5) {
        this.kind = arg5;
        this.owner = arg3;
        char icon = '<';
        if(arg5 == 13) {
            icon = '>';
        }
        else if(arg5 == 14) {
            icon = '\u0010';
        }
        else if(arg5 == 20) {
            icon = '\u270f';
        }

        super(arg4, icon);
    }

    public EnabledAction(MainMenuBar arg3, String arg4, int arg5, boolean arg6) {
        this.kind = arg5;
        this.owner = arg3;
        super(arg4, null);
    }

    public EnabledAction(MainMenuBar arg2) {
        this.kind = 23;
        this.owner = arg2;
        super("Save", '\u000e');
    }

    // True when the content is editable and an MP4 builder model is available.
    private boolean hasMp4Builder() {
        if(this.owner.menuHandler.content.isEditable()) {
            ResourceManager manager = ConfigReport.getApp();
            synchronized(manager.modelLock) {
                if(manager.findFirstModel(Mp4BuilderFeature.MP4_BUILDER) != null) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public boolean isEnabled() {
        switch(this.kind) {
            case 0:
                return this.owner.menuHandler.content instanceof ImageEditor;
            case 1: {
                ContentHolder holder = this.owner.menuHandler;
                return !(holder.content == holder.emptyContent);
            }
            case 2:
                return this.owner.menuHandler.content.isEditable();
            case 3:
                return this.owner.menuHandler.content.isEditable();
            case 4:
                return this.owner.menuHandler.content.isEditable();
            case 5:
                return this.owner.menuHandler.content.isEditable();
            case 6:
                return this.owner.menuHandler.content.isEditable();
            case 7: {
                MainMenuBar contentOwner = this.owner;
                return contentOwner.menuHandler.content.isEditable() && contentOwner.menuHandler.content.hasSelection();
            }
            case 8: {
                boolean editable = this.owner.menuHandler.content.isEditable();
                boolean result = false;
                if(editable) {
                    ResourceManager manager = ConfigReport.getApp();
                    synchronized(manager.modelLock) {
                        if(manager.findFirstModel(Mp4BuilderFeature.MP4_BUILDER) != null) {
                            result = true;
                        }
                    }
                }

                return result;
            }
            case 9:
                return hasMp4Builder();
            case 10:
                return this.owner.menuHandler.content.isEditable();
            case 11:
                return this.owner.menuHandler.content.canUndo();
            case 12:
                return this.owner.menuHandler.content.canUndo();
            case 13:
                return this.owner.menuHandler.content.canRedo();
            case 14:
                return this.owner.menuHandler.content.canCopy();
            case 15:
                return this.owner.menuHandler.content.canPaste();
            case 16:
                return this.owner.menuHandler.content.canDelete();
            case 17:
                return this.owner.menuHandler.content instanceof ImageEditor;
            case 18: {
                ContentHolder holder = this.owner.menuHandler;
                return !(holder.content == holder.emptyContent);
            }
            case 19:
                return this.owner.menuHandler.content instanceof ImageEditor;
            case 20:
                return this.owner.menuHandler.content instanceof ImageEditor;
            case 21:
                return this.owner.menuHandler.content instanceof ImageEditor;
            case 22:
                return this.owner.menuHandler.content instanceof ImageEditor;
            case 23: {
                AbstractContent content = this.owner.menuHandler.content;
                return content.path != null && content.isModified();
            }
            default: {
                ContentHolder holder = this.owner.menuHandler;
                return !(holder.content == holder.emptyContent);
            }
        }
    }
}
