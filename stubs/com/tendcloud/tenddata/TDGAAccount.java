/*
 * Replacement for the TalkingData game-analytics account (not served here): setAccount gives the
 * account kept for that id, each setter keeps its field, and each call records its event (with
 * the account id) in EventLog.TalkingData.
 */
package com.tendcloud.tenddata;

import java.util.HashMap;
import java.util.Map;

public class TDGAAccount {
	public enum AccountType { ANONYMOUS, REGISTERED, THIRD_PARTY }

	public enum Gender { UNKNOWN, MALE, FEMALE }

	private static final Map<String, TDGAAccount> accounts = new HashMap<>();

	private final String accountId;
	private AccountType accountType;
	private String accountName;
	private int level;
	private Gender gender;
	private int age;
	private String gameServer;

	private TDGAAccount(String accountId) {
		this.accountId = accountId;
	}

	public static synchronized TDGAAccount setAccount(String accountId) {
		TDGAAccount account = accounts.get(accountId);
		if (account == null) {
			account = new TDGAAccount(accountId);
			accounts.put(accountId, account);
		}
		EventLog.TalkingData.Record("TDGAAccount.setAccount", accountId);
		return account;
	}

	public void setAccountType(AccountType accountType) {
		this.accountType = accountType;
		EventLog.TalkingData.Record("TDGAAccount.setAccountType", accountId, accountType);
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
		EventLog.TalkingData.Record("TDGAAccount.setAccountName", accountId, accountName);
	}

	public void setLevel(int level) {
		this.level = level;
		EventLog.TalkingData.Record("TDGAAccount.setLevel", accountId, level);
	}

	public void setGender(Gender gender) {
		this.gender = gender;
		EventLog.TalkingData.Record("TDGAAccount.setGender", accountId, gender);
	}

	public void setAge(int age) {
		this.age = age;
		EventLog.TalkingData.Record("TDGAAccount.setAge", accountId, age);
	}

	public void setGameServer(String gameServer) {
		this.gameServer = gameServer;
		EventLog.TalkingData.Record("TDGAAccount.setGameServer", accountId, gameServer);
	}
}
