package com.framework.database.example;

import com.framework.database.dynamic.DynamicDataSource;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Keeps accounts on the data source {@code second}.
 */
@Service
@DynamicDataSource("second")
public class AccountService {
    private final AccountMapper accountMapper;

    public AccountService(AccountMapper accountMapper) {
        this.accountMapper = accountMapper;
    }

    /**
     * Saves an account, and rolls it back when it fails.
     */
    @Transactional
    public void save(Account account, boolean fail) {
        // The insert runs on second, inside the transaction opened there.
        accountMapper.insert(account);
        if (fail) {
            // IllegalStateException is unchecked, so the transaction rolls the insert back.
            throw new IllegalStateException("Failed to save the account " + account.getId() + ".");
        }
    }

    /**
     * Lists the accounts of the data source named by {@code example.datasource}, the primary when it is not set.
     */
    @DynamicDataSource("#example.datasource")
    public List<Account> list() {
        // A null wrapper selects every row of the routed data source.
        return accountMapper.selectList(null);
    }
}
