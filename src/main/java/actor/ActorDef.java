package actor;

import app.account.Account;
import app.account.UserId;
import app.account.UserType;
import app.color.ArgbSource;
import app.ids.ByteCode;
import app.ids.IntCode;
import app.ids.Suid;
import app.i18n.ActiveBundle;
import app.objects.DispatchSerializer;
import app.profile.Gender;
import app.time.DateTime;
import app.ui13.GameBase;
import galvorio.VectorPath;
import game.Scenario;
import game2.DualDispatch;
import game2.RuleAdapter;
import locale.AppLocale;
import util.compare.FieldMarker;

public final class ActorDef implements FieldMarker, ArgbSource {

    public String name;
    public AppLocale cachedLocale;
    public String cachedName;

    public String user;
    public Gender skin;
    public DateTime model;
    public String info;
    public int tint;
    public ActorRef root;
    public boolean rootAnyTec;
    public final IntCode id;

    public ActorDef(IntCode id) {
        this.id = id;
    }

    public static ActorDef create(IntCode id, String name, String info, int tint
            , ActorRef root, boolean rootAnyTec, String user, Gender skin, DateTime model) {

        ActorDef obj = new ActorDef(id);
        obj.name = name;
        obj.cachedLocale = null;
        obj.info = info;
        obj.tint = tint;
        obj.root = root;
        obj.rootAnyTec = rootAnyTec;
        obj.user = user;
        obj.skin = skin;
        obj.model = model;

        return obj;
    }

    @Override
    public final int argb() {
        return this.tint;
    }

    @Override
    public final boolean equals(Object other) {
        boolean result = true;
        if (other == this) {
            return result;
        }

        if (other instanceof ActorDef) {
            if (this.id.value == ((ActorDef) other).id.value) {
                return result;
            }
        }

        result = false;
        return result;
    }

    @Override
    public int hashCode() {
        return this.id.value;
    }

    @Override
    public String toString() {
        return this.getLocalizedName(AppLocale.getCurrent());
    }

    @Override
    public Object getValue() {
        return this.id;
    }

    public static final DispatchSerializer LIST_POOL = new DispatchSerializer(5);

    public static final IntCode DEFAULT_KEY;
    /** The side of what no actor owns, under the default key that ownerless pieces use. */
    public static final ActorDef NEUTRAL;
    public Account cachedModel;

    public final Account getModel() {
        if (this.cachedModel == null) {
            int code = this.id.value;
            String userName = this.user;
            Gender userSkin = this.skin;
            DateTime userModel = this.model;
            UserType peerType = UserType.PEER;
            Suid suid = Suid.fromParts(1422725800000L, (code >> 24) & 0xFF, code & 0xFFFFFF, ByteCode.cache[1], Suid.MAX_NODE);
            Account account = Account.create(new UserId(suid), GameBase.translateNoContext(userName), userName, null);
            account.renderer = new RuleAdapter(null, new DualDispatch(code, 1));
            account.extra4 = userSkin;
            account.extra3 = userModel;
            this.cachedModel = account;
        }
        return this.cachedModel;
    }

    public String getLocalizedName(AppLocale locale) {
        if (name == null) {
            IntCode code = id;
            String text;
            if (code != null) {
                text = "" + code.value;
            } else {
                text = "n/a";
            }
            return text;
        }
        if (locale != this.cachedLocale) {
            this.cachedLocale = locale;
            this.cachedName = ActiveBundle.current.localize(name, locale);
        }

        return this.cachedName;
    }

    static {
        DEFAULT_KEY = IntCode.valueOf(0);
        NEUTRAL = new ActorDef(DEFAULT_KEY);
    }

    public final VectorPath validate(Scenario scenario) {
        VectorPath report = new VectorPath('\u0000', 2);
        if (name == null) {
            report.addFormatted("Actor/Cast \"{0}\": \'name\' cannot be null.", new Object[]{this});
        }

        if (info == null) {
            report.addFormatted("Actor/Cast \"{0}\": \'info\' cannot be null.", new Object[]{this});
        }

        // the alpha byte has to be fully opaque
        if ((tint & ~0xffffff) != -16777216) {
            report.addFormatted("Actor/Cast \"{0}\": \'tint\' cannot be transparent.", new Object[]{this});
        }

        if (root == null && !rootAnyTec) {
            report.addFormatted("Actor/Cast \"{0}\": \'rootAnyTec\' needs to be enabled if no \'root\' is given.", new Object[]{this});
        }

        if (this.user == null) {
            report.addFormatted("Actor/Cast \"{0}\": \'user\' cannot be null.", new Object[]{this});
        }

        return report;
    }

}
