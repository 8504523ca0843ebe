package panels;

/**
 * What a page panel is built in: it hands the panel's widgets the styles that the skin registers
 * under a key (CoinStyle.key, ButtonStyle.iconStyle, ...).
 */
public interface PanelContext {
    /** The style registered under the key, or null when the skin has none. */
    Object getStyle(Object key);
}
