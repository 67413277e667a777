/*
 * Plain entity with a Long id and a String name; its no-argument constructor and setters let
 * MyBatis build it from rows.
 */
package com.framework.database.example;

/**
 * A row of the table {@code account}.
 */
public class Account {
    private Long id;
    private String name;

    public Account() {
    }

    public Account(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
