package app.model;

/**
 * One row of the earn-tickets list; the icon's drawable id also picks the row's action.
 */
public class EarnTicketItem {
    public String title;
    public String subtitle;
    public int iconRes;

    public EarnTicketItem(String title, String subtitle, int iconRes) {
        this.title = title;
        this.subtitle = subtitle;
        this.iconRes = iconRes;
    }
}
