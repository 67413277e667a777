/*
 * Boots the example application with MockMvc and checks the library end to end: unannotated calls
 * on the primary, class and method annotations, property keys, rollback on the routed source, the
 * ClickHouse statements, pagination and the management endpoint. Row counts come straight from a
 * named Druid pool through JdbcTemplate, and statement text comes from MyBatis's bound SQL. The
 * tests share the same databases, and each one uses its own account ids, so their rows do not
 * collide.
 */
package com.framework.database.example;

import com.alibaba.druid.pool.DruidDataSource;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.framework.database.dynamic.DynamicDataSource;
import com.framework.database.dynamic.DynamicMybatisConfiguration;
import com.framework.database.util.ReflectionHelper;

import java.util.HashMap;
import java.util.Map;

import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSessionFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Import;
import org.springframework.core.NestedExceptionUtils;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.web.method.HandlerMethod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

/**
 * What the library offers, through the example application.
 */
@SpringBootTest
@AutoConfigureMockMvc
@ExtendWith(OutputCaptureExtension.class)
@Import(ExampleApplicationTests.NestedAccountService.class)
class ExampleApplicationTests {
    @Autowired
    private ApplicationContext context;

    @Autowired
    private AccountMapper accountMapper;

    @Autowired
    private AccountService accountService;

    /**
     * Registered through the Import on this class, so its class-level annotation applies like that
     * of any other bean.
     */
    @Autowired
    private NestedAccountService nestedAccountService;

    @Autowired
    private SqlSessionFactory sqlSessionFactory;

    @Autowired
    private MockMvc mockMvc;

    @Test
    void unannotatedCallsRunOnThePrimary() {
        // The mapper is called outside any annotated method, so the routing key is unset and the
        // default target, first, takes the row.
        accountMapper.insert(new Account(1L, "one"));

        assertEquals(1, count("first", 1L));
        assertEquals(0, count("second", 1L));
        // Also checks that the session factory was built with the library's own MyBatis
        // configuration class.
        assertInstanceOf(DynamicMybatisConfiguration.class, sqlSessionFactory.getConfiguration());
    }

    @Test
    void eachEntryIsADruidDataSourceBeanWithTheBasicDefaults() {
        DruidDataSource second = context.getBean("second", DruidDataSource.class);

        // maxActive is a setting of the entry itself, while the username and driver are the basic
        // defaults that the test name refers to.
        assertEquals(4, second.getMaxActive());
        assertEquals("sa", second.getUsername());
        assertEquals("org.h2.Driver", second.getDriverClassName());

        // A second, non-web context whose primary name has no entry must fail at startup;
        // getMostSpecificCause digs the root message out of the exception chain.
        Exception e = assertThrows(Exception.class, () -> new SpringApplicationBuilder(ExampleApplication.class).web(WebApplicationType.NONE)
                .run("--spring.datasource.dynamic.primary-data-source-name=third"));
        assertEquals("Missing primary datasource define.", NestedExceptionUtils.getMostSpecificCause(e).getMessage());
    }

    @Test
    void classAnnotationRoutesAndMethodAnnotationWins() {
        accountService.save(new Account(3L, "three"), false);

        assertEquals(1, count("second", 3L));
        assertEquals(0, count("first", 3L));
        // list carries an unresolved property key, so it falls back to the primary and cannot see
        // row 3, even though the class names second.
        assertTrue(accountService.list().stream().noneMatch(account -> account.getId() == 3L));

        // listThenSave first calls list, which routes elsewhere, and then inserts; the row landing
        // on second shows that the outer key is back in force after the inner call returns.
        nestedAccountService.listThenSave(new Account(6L, "six"));
        assertEquals(1, count("second", 6L));
    }

    @Test
    void propertyKeyResolvesFromTheEnvironmentOrFallsToThePrimary(CapturedOutput output) {
        accountService.save(new Account(4L, "four"), false);
        // The property is set after the save, so only the list call reads it, and list then
        // resolves the key to second.
        System.setProperty("example.datasource", "second");
        try {
            assertTrue(accountService.list().stream().anyMatch(account -> account.getId() == 4L));
        } finally {
            // Cleared in finally, so the property cannot leak into other tests that call list.
            System.clearProperty("example.datasource");
        }

        assertTrue(accountService.list().stream().noneMatch(account -> account.getId() == 4L));
        // Once the property is gone the resolver logs this message, and the call runs on the
        // primary.
        assertTrue(output.getOut().contains("Cannot resolve the expression:#example.datasource."));
    }

    @Test
    void transactionRollsBackOnTheRoutedDataSource() {
        // save throws after its insert inside the transaction; the zero count on second shows that
        // the rollback ran on the routed pool.
        assertThrows(IllegalStateException.class, () -> accountService.save(new Account(5L, "five"), true));

        assertEquals(0, count("second", 5L));
    }

    @Test
    void reflectionHelperFindsTheMethodOrClassAnnotation() throws Exception {
        // A null mapper is enough here, since only annotations are read.
        AccountService service = new AccountService(null);

        // For list, the method's own annotation wins over the class's.
        assertEquals("#example.datasource", ReflectionHelper.findMethodOrClassLevelAnnotation(new HandlerMethod(service, "list"), DynamicDataSource.class).value());
        // save has no method annotation, so the lookup finds the class's, both through a
        // HandlerMethod and through a plain Method.
        assertEquals("second", ReflectionHelper.findMethodOrClassLevelAnnotation(
                new HandlerMethod(service, "save", Account.class, boolean.class), DynamicDataSource.class).value());
        assertEquals("second", ReflectionHelper.findMethodOrClassLevelAnnotation(
                AccountService.class.getMethod("save", Account.class, boolean.class), DynamicDataSource.class).value());
        // The overload that takes a plain object returns null here, even though AccountService
        // carries the annotation.
        assertNull(ReflectionHelper.findMethodOrClassLevelAnnotation(service, DynamicDataSource.class));
    }

    @Test
    void clickhouseStatementsOfTheMapper() {
        Account account = new Account(7L, "seven");
        Map<String, Object> byId = new HashMap<>();
        byId.put("et", account);
        // byWrapper copies the entity under et and adds the wrapper under ew, the key that the
        // wrapper-based statement reads.
        Map<String, Object> byWrapper = new HashMap<>(byId);
        byWrapper.put("ew", new UpdateWrapper<Account>().set("name", "eight").eq("id", 7L));

        // sql() collapses whitespace, so the expected strings ignore the script's line breaks;
        // analytics is the database prefix the injector puts before each table.
        assertEquals("INSERT INTO analytics.account ( id, name ) VALUES ( ?, ? )", sql("insertCh", account));
        assertEquals("ALTER TABLE analytics.account DELETE WHERE id=?", sql("deleteByIdCh", 7L));
        assertEquals("ALTER TABLE analytics.account UPDATE name=? WHERE id=?", sql("updateByIdCh", byId));
        assertEquals("ALTER TABLE analytics.account UPDATE name=?, name=? WHERE (id = ?)", sql("updateCh", byWrapper));
    }

    @Test
    void clickhousePaginationPages() {
        accountMapper.insert(new Account(8L, "eight"));
        accountMapper.insert(new Account(9L, "nine"));

        // Page 2 with size 1 over ids 8 and 9 in ascending order skips one row, so the only record
        // is 9 while the total counts both rows.
        Page<Account> page = accountMapper.selectPage(new Page<>(2, 1), Wrappers.<Account>query().in("id", 8L, 9L).orderByAsc("id"));

        assertEquals(2, page.getTotal());
        assertEquals(1, page.getRecords().size());
        assertEquals(9L, page.getRecords().get(0).getId());
    }

    @Test
    void managementEndpointReadsAndReloads() throws Exception {
        // The read reports each indicator under its short name, and strict JSON matching fails on
        // any extra field.
        mockMvc.perform(get("/actuator/management"))
                .andExpect(content().json("{\"details\":{\"ip\":{\"details\":{}}}}", true));
        // The write body only names the indicator, so extraConditions is null and the IP indicator
        // reports empty details.
        mockMvc.perform(post("/actuator/management").contentType(MediaType.APPLICATION_JSON).content("{\"name\":\"ip\"}"))
                .andExpect(content().json("{\"details\":{}}", true));
    }

    /**
     * Fetches one pool by bean name and queries it directly, bypassing routing, so the count shows
     * where a row actually landed.
     */
    private int count(String dataSourceName, Long id) {
        JdbcTemplate jdbcTemplate = new JdbcTemplate(context.getBean(dataSourceName, DruidDataSource.class));
        return jdbcTemplate.queryForObject("SELECT COUNT(*) FROM account WHERE id = ?", Integer.class, id);
    }

    /**
     * Looks up the mapped statement by the mapper's name plus the statement id, renders its SQL
     * for the parameter, and collapses each run of whitespace to one space.
     */
    private String sql(String statement, Object parameter) {
        Configuration configuration = sqlSessionFactory.getConfiguration();
        String sql = configuration.getMappedStatement(AccountMapper.class.getName() + "." + statement).getBoundSql(parameter).getSql();
        return sql.replaceAll("\\s+", " ").trim();
    }

    /**
     * Saves an account on {@code second} after a call that runs on another data source.
     */
    @DynamicDataSource("second")
    static class NestedAccountService {
        private final AccountService accountService;

        private final AccountMapper accountMapper;

        NestedAccountService(AccountService accountService, AccountMapper accountMapper) {
            this.accountService = accountService;
            this.accountMapper = accountMapper;
        }

        /**
         * The inner list call uses its own key, and the insert after it must still run on second,
         * the key of this class.
         */
        public void listThenSave(Account account) {
            accountService.list();
            accountMapper.insert(account);
        }
    }
}
