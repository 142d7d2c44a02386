package app.model;

public class Prize {
    public String name;
    public String gameUrl;
    public String iconUrl;
    public int priority;

    /**
     * Only name, gameUrl, iconUrl and priority are kept; the other arguments are dropped.
     */
    public Prize(String name,String gameUrl,String description,String iconUrl,String posterUrl,double rating,int gamePlays,String gameCode,int priority){
        this.name = name;
        this.gameUrl = gameUrl;
        this.iconUrl = iconUrl;
        this.priority = priority;
    }
}
