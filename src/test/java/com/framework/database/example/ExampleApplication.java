package com.framework.database.example;

import com.framework.database.mybatis.EnableMyBatis;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * An application on this library: two H2 data sources, one mapper and one routed service.
 */
@SpringBootApplication
@EnableMyBatis
public class ExampleApplication {

    /**
     * The tests also start this class on its own, without web, to show that an unknown primary
     * name stops startup.
     */
    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }
}
