/*
 * Serializable record of one store feedback entry: a numeric score, body text, a creation date
 * kept as a raw string, and the user who posted it.
 */
package com.garratia.easycar.api.model;

import java.io.Serializable;

public class Evaluate implements Serializable{

    private static final long serialVersionUID = 1794527843831738502L;

    public double score;
    
    public String body;
    
    public String createDate;
    
    public User user;
    
    public class User implements Serializable{
        public String id;
        public String name;
        public String mobile;
    }
    
}
