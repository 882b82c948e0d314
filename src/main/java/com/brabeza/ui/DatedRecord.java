/*
 * Holds a date, a trimmed name, a float offset and an integer key; records sort by date through
 * compareTo, while equals and hashCode look only at key, so two records with the same key are
 * equal even when their dates differ.
 */
package com.brabeza.ui;

import java.util.Date;

public class DatedRecord implements Comparable {
	 
    
    /**
     * A null name is stored as null; any other name is stored with leading and trailing whitespace
     * removed.
     */
    public DatedRecord(Date date, String name, float offset, int key) {
        this.date = date;
        if(name != null) 
            name=name.trim();
        this.name = name;        
        this.offset = offset;
        this.key= key;
    }

    public Date getDate() {
        return date;
    }

    public String getName() {
        return name;
    }
    
    public float getOffset() {
        return offset;
    }    

    public String toString() {
        return strings[1] + name + strings[0] + date + strings[0] + offset + "";
    }
    
    private Date date;

	private String name;
    
    private float offset;

	/**
	 * Orders by date alone, so records with equal dates compare as 0 whatever their keys; an
	 * argument that is not a DatedRecord raises ClassCastException at the cast.
	 */
	public int compareTo(Object o) {
		DatedRecord that = (DatedRecord)o;
        return date.compareTo(that.date);
	}


    
    public boolean equals(Object o) {
        
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;
        
                DatedRecord that = (DatedRecord) o;        
           
                if (key != that.key) return false;
        
                return true;
    }
    
    private int key;
    
    /**
     * Returning key keeps hashCode consistent with equals, which compares key only.
     */
    public int hashCode() {
        return key;
    }

    private static final String[] strings = { decode(""), decode("") };

    // Each character is XORed with a key that repeats every five characters.
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 37; break;
                case 1: key = 101; break;
                case 2: key = 51; break;
                case 3: key = 110; break;
                default: key = 73; break;
            }
            cs[i] = (char) (cs[i] ^ key);
        }
        return new String(cs).intern();
    }

}
