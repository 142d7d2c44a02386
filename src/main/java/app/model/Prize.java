package app.model;

public class Prize {
    public String name;
    public String code;
    public String label;
    public int winners;

    /**
     * Only name, code, label and winners are kept; the other arguments are dropped.
     */
    public Prize(String name,String image,String category,String code,String description,double worth,int wCount,String status,int winners){
        this.name = name;
        this.code = image;
        this.label = code;
        this.winners = winners;
    }
}
