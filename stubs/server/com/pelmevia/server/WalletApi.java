/*
 * Part of the stand-in for the shop's backend (see Server). The Wallet controller: the wallet tab's
 * figures, over the collections users and wallet_logs (one record per change: signed points,
 * bonus earned and balance spent, at add_time), and withdrawing the balance to a bank card
 * (collection withdrawals), less a fee of CASH_FEE_RATE of the amount.
 */
package com.pelmevia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

import static com.pelmevia.server.Store.str;

public final class WalletApi {
    static final BigDecimal CASH_FEE_RATE = new BigDecimal("0.01");
    private WalletApi() {
    }

    public static void register(Routes routes) {
        routes.add("Wallet/get", WalletApi::get);
        routes.add("Wallet/confirm_cash", WalletApi::confirmCash);
    }

    /**
     * user_id: balance and points (the user's), today's and all bonus, today's points, and the
     * changes summed per day, newest day first (WalletDatailsBean).
     */
    static JsonObject get(Request request, Store store) {
        JsonObject user = store.find("users", "user_id", request.param("user_id"));
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        String today = LocalDate.now().toString();
        // day -> {points, bonus, spent}, newest first
        Map<String, BigDecimal[]> days = new TreeMap<>((a, b) -> b.compareTo(a));
        BigDecimal allBonus = BigDecimal.ZERO;
        for (JsonObject log : store.where("wallet_logs", "user_id", str(user, "user_id"))) {
            String day = day(str(log, "add_time"));
            BigDecimal[] sums = days.computeIfAbsent(day,
                    k -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO});
            sums[0] = sums[0].add(new BigDecimal(str(log, "integral")));
            sums[1] = sums[1].add(new BigDecimal(str(log, "bonus")));
            sums[2] = sums[2].add(new BigDecimal(str(log, "balance")));
            allBonus = allBonus.add(new BigDecimal(str(log, "bonus")));
        }
        BigDecimal[] none = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        BigDecimal[] todays = days.getOrDefault(today, none);
        JsonArray lists = new JsonArray();
        for (Map.Entry<String, BigDecimal[]> day : days.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("day", day.getKey());
            row.addProperty("integral", day.getValue()[0].toPlainString());
            row.addProperty("bonus", money(day.getValue()[1]));
            row.addProperty("balance", money(day.getValue()[2]));
            lists.add(row);
        }
        JsonObject wallet = new JsonObject();
        wallet.addProperty("balance", str(user, "balance"));
        wallet.addProperty("today_bonus", money(todays[1]));
        wallet.addProperty("all_bonus", money(allBonus));
        wallet.addProperty("today_integral", todays[0].toPlainString());
        wallet.addProperty("integral", str(user, "integral"));
        wallet.add("lists", lists);
        return Reply.ok("获取成功", wallet);
    }

    /**
     * user_id, bank, bank_name, name, number, id_card, money, operation: "cost" gives the fee
     * (CashBean.service), "cash" takes the amount and the fee from the balance. When they exceed
     * it, the error status with is_cash false and in surplus the most that can be withdrawn.
     */
    static JsonObject confirmCash(Request request, Store store) {
        JsonObject user = store.find("users", "user_id", request.param("user_id"));
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        BigDecimal balance = new BigDecimal(str(user, "balance"));
        return withdraw(request, store, balance, "wallet", total -> {
            user.addProperty("balance", money(balance.subtract(total)));
            JsonObject log = new JsonObject();
            log.addProperty("user_id", str(user, "user_id"));
            log.addProperty("add_time", String.valueOf(Instant.now().getEpochSecond()));
            log.addProperty("integral", "0");
            log.addProperty("bonus", "0.00");
            log.addProperty("balance", money(total));
            log.addProperty("content", "提现");
            store.insert("wallet_logs", "wallet_log_id", log);
        });
    }

    /**
     * Withdrawing money (with the fee) from a balance to the card sent (bank, bank_name, name,
     * number, id_card): operation "cost" tells the fee, "cash" records the withdrawal (collection
     * withdrawals, of the kind given, with the shop_id that a shop sends) and hands take the amount
     * with the fee.
     */
    static JsonObject withdraw(Request request, Store store, BigDecimal balance, String kind, Consumer<BigDecimal> take) {
        if (request.param("number").isEmpty()) {
            return Reply.fail("请选择银行卡");
        }
        BigDecimal money = new BigDecimal(request.param("money"));
        BigDecimal fee = fee(money);
        JsonObject cash = cash(money, fee, balance);
        if (!cash.get("is_cash").getAsBoolean()) {
            return refused(cash);
        }
        if (!"cash".equals(request.param("operation"))) {
            return Reply.ok("本次提现手续费" + money(fee) + "元", cash);
        }
        JsonObject withdrawal = new JsonObject();
        for (String field : new String[]{"user_id", "shop_id", "bank", "bank_name", "name", "number", "id_card"}) {
            withdrawal.addProperty(field, request.param(field));
        }
        withdrawal.addProperty("kind", kind);
        withdrawal.addProperty("money", money(money));
        withdrawal.addProperty("service", money(fee));
        withdrawal.addProperty("add_time", String.valueOf(Instant.now().getEpochSecond()));
        store.insert("withdrawals", "withdrawal_id", withdrawal);
        take.accept(money.add(fee));
        return Reply.ok("提现申请已提交", cash);
    }

    /** The fee on withdrawing the amount. */
    static BigDecimal fee(BigDecimal money) {
        return money.multiply(CASH_FEE_RATE).setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * What withdrawing the money with its fee from the balance comes to (CashBean): is_cash when
     * the balance covers both, service the fee, surplus the balance or, when it falls short, the
     * most that can be withdrawn.
     */
    static JsonObject cash(BigDecimal money, BigDecimal fee, BigDecimal balance) {
        JsonObject cash = new JsonObject();
        cash.addProperty("service", fee);
        boolean covered = money.add(fee).compareTo(balance) <= 0;
        cash.addProperty("is_cash", covered);
        cash.addProperty("surplus", covered ? balance : balance.divide(BigDecimal.ONE.add(CASH_FEE_RATE), 2, RoundingMode.DOWN));
        return cash;
    }

    /** The error status for a withdrawal that the balance does not cover, with its CashBean. */
    static JsonObject refused(JsonObject cash) {
        JsonObject reply = Reply.fail("余额不足");
        reply.add("result", cash);
        return reply;
    }

    /** A unix time in seconds as yyyy-MM-dd on this machine's clock. */
    static String day(String seconds) {
        return Instant.ofEpochSecond(Long.parseLong(seconds)).atZone(ZoneId.systemDefault()).toLocalDate().toString();
    }

    static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
