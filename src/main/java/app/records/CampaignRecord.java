package app.records;

/**
 * A snapshot of a campaign's settings as an editor hands them out and takes them back: its name,
 * description and model, the entry it was loaded from, its date, its strings and its models.
 */
public final class CampaignRecord {
    public final Object name;
    public final Object description;
    public final Object model;
    public final Object entry;
    public final Object date;
    public final Object strings;
    public final Object models;

    public CampaignRecord(Object name, Object description, Object model, Object entry, Object date,
            Object strings, Object models) {
        this.name = name;
        this.description = description;
        this.model = model;
        this.entry = entry;
        this.date = date;
        this.strings = strings;
        this.models = models;
    }
}
