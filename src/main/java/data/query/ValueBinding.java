/*
 * Query element pairing a DownloadQueue value with a string key, both fixed at construction.
 */
package data.query;

import app.client.DownloadQueue;

public final class ValueBinding implements QueryElement {
    public final DownloadQueue value;
    public final String key;

    public ValueBinding(DownloadQueue value, String key) {this.value = value; this.key = key;}
}
