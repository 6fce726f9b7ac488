/*
 * Stand-in for the game's server (not served): the invite event's HTTP routes (/api/invite/*).
 * A user asks a new user "did I invite you?" (checking), the new user confirms it (pass_checking)
 * and so becomes the asker's invitee; each invitee's tasks, read from the invitee's own state, give
 * the inviter wheels once claimed, and wheels buy the event's prizes.
 */
package gameserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class InviteRoutes {

    static final int INVITE_PASS_CHECKING_ERROR = 20653;
    /** An invitee's tasks: task id, the count that completes it, the wheels it gives. */
    private static final int[][] TASKS = {{1, 1, 1}, {2, 3, 2}, {3, 1, 5}};
    private static final String[] TASK_TITLES = {"Sign up", "Make 3 friends", "Recharge once"};
    /** The prizes: goods id, how many of it, the wheels it costs. */
    private static final int[][] PRIZES = {{41, 10, 1}, {11, 1, 3}, {61, 1, 10}};

    /** How far the invitee is in a task. */
    private static int progress(ServerState state, ServerState.User invitee, int taskId) {
        if (taskId == 2) {
            return Math.min(state.friendsOf(invitee.uid).size(), TASKS[1][1]);
        }
        return taskId == 3 ? (invitee.paidTotal > 0 ? 1 : 0) : 1;
    }

    private static Set<Integer> claimed(ServerState.User inviter, long invitee) {
        Set<Integer> tasks = inviter.claimedInviteTasks.get(invitee);
        if (tasks == null) {
            tasks = new HashSet<>();
            inviter.claimedInviteTasks.put(invitee, tasks);
        }
        return tasks;
    }

    /** A task is claimable (status true) once complete and not yet claimed. */
    private static boolean claimable(ServerState state, ServerState.User inviter, ServerState.User invitee, int[] task) {
        return progress(state, invitee, task[0]) >= task[1] && !claimed(inviter, invitee.uid).contains(task[0]);
    }

    private static List<Object> tasks(ServerState state, ServerState.User inviter, ServerState.User invitee) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < TASKS.length; i++) {
            list.add(Json.object("taskId", TASKS[i][0], "title", TASK_TITLES[i], "content", TASKS[i][2] + " wheels",
                    "icon", "", "taskCount", progress(state, invitee, TASKS[i][0]), "totalTaskCount", TASKS[i][1],
                    "status", claimable(state, inviter, invitee, TASKS[i]), "iconList", new ArrayList<Object>(),
                    "nameList", new ArrayList<Object>()));
        }
        return list;
    }

    private static List<ServerState.User> invitees(ServerState state, ServerState.User inviter) {
        List<ServerState.User> list = new ArrayList<>();
        for (ServerState.User user : state.users.values()) {
            if (user.inviterUid == inviter.uid) {
                list.add(user);
            }
        }
        return list;
    }

    /** Wheels waiting to be claimed for any invitee. */
    private static boolean wheelPending(ServerState state, ServerState.User inviter) {
        for (ServerState.User invitee : invitees(state, inviter)) {
            for (int[] task : TASKS) {
                if (claimable(state, inviter, invitee, task)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A prize the wheels buy. */
    private static boolean prizePending(ServerState.User user) {
        for (int[] prize : PRIZES) {
            if (user.inviteWheels >= prize[2]) {
                return true;
            }
        }
        return false;
    }

    private static List<Object> prizes(ServerState state, ServerState.User user) {
        List<Object> list = new ArrayList<>();
        for (int[] prize : PRIZES) {
            String image = state.goods(prize[0]).image;
            list.add(Json.object("goodsId", prize[0], "icon", image, "iconBig", image, "wheelCount", String.valueOf(prize[2]),
                    "video", "", "canExchange", user.inviteWheels >= prize[2], "textAr", prize[1] + " " + image));
        }
        return list;
    }

    /** A user who signed up while the event runs and whom no one has invited yet. */
    private static boolean invitable(ServerState state, ServerState.User user, ServerState.User asker) {
        return user.uid != asker.uid && user.inviterUid == 0 && state.inviteStartTime > 0
                && user.createTime >= state.inviteStartTime && user.createTime <= state.inviteEndTime;
    }

    static void add(HttpApi api, final ServerState state) {
        api.route("/api/invite/home", call -> {
            if (call.me == null) {
                return HttpApi.error(HttpApi.USER_NOT_EXIST);
            }
            int behind = 0;
            for (ServerState.User user : state.users.values()) {
                behind += user.inviteWheels < call.me.inviteWheels ? 1 : 0;
            }
            return HttpApi.ok("result", Json.object("exchangeList", state.inviteExchanges,
                    "startTime", state.inviteStartTime, "endTime", state.inviteEndTime, "curSysTime", System.currentTimeMillis(),
                    "wheelCount", call.me.inviteWheels, "leadRate", (double) behind / state.users.size(),
                    "prizePending", prizePending(call.me), "wheelPending", wheelPending(state, call.me)));
        });
        api.route("/api/invite/friends_list", call -> {
            List<Object> list = new ArrayList<>();
            for (ServerState.User invitee : call.me == null ? new ArrayList<ServerState.User>() : invitees(state, call.me)) {
                boolean pending = false;
                for (int[] task : TASKS) {
                    pending |= claimable(state, call.me, invitee, task);
                }
                list.add(Json.object("uid", invitee.uid, "name", invitee.name, "avatar", invitee.avatar, "prizePending", pending));
            }
            return HttpApi.ok("result", Json.object("inviteList", list));
        });
        api.route("/api/invite/invited_detail", call -> {
            ServerState.User invitee = state.user(call.getLong("invitedUid"));
            if (call.me == null || invitee == null || invitee.inviterUid != call.me.uid) {
                return HttpApi.error(HttpApi.USER_NOT_EXIST);
            }
            return HttpApi.ok("result", Json.object("taskList", tasks(state, call.me, invitee),
                    "name", invitee.name, "avatar", invitee.avatar, "invitedUid", invitee.uid));
        });
        // Claims a completed task's wheels once.
        api.route("/api/invite/inviter_receive", call -> {
            ServerState.User invitee = state.user(call.getLong("invitedUid"));
            if (call.me == null || invitee == null || invitee.inviterUid != call.me.uid) {
                return HttpApi.error(HttpApi.USER_NOT_EXIST);
            }
            int[] task = null;
            for (int[] each : TASKS) {
                task = each[0] == call.getInt("taskId") ? each : task;
            }
            if (task == null || !claimable(state, call.me, invitee, task)) {
                return HttpApi.error(HttpApi.SYSTEM_ERROR);
            }
            claimed(call.me, invitee.uid).add(task[0]);
            call.me.inviteWheels += task[2];
            return HttpApi.ok("result", Json.object("taskList", tasks(state, call.me, invitee),
                    "prizePending", prizePending(call.me), "wheelCount", call.me.inviteWheels, "receiveWheelCount", task[2],
                    "wheelPending", wheelPending(state, call.me), "invitedUid", invitee.uid));
        });
        // The new users the caller may have invited; status: the caller has asked them.
        api.route("/api/invite/checking_list", call -> {
            List<Object> list = new ArrayList<>();
            for (ServerState.User user : state.users.values()) {
                if (call.me != null && invitable(state, user, call.me)) {
                    list.add(Json.object("uid", user.uid, "name", user.name, "avatar", user.avatar,
                            "status", call.me.inviteChecks.contains(user.uid)));
                }
            }
            return HttpApi.ok("result", Json.object("list", list));
        });
        api.route("/api/invite/checking", call -> {
            ServerState.User friend = state.user(call.getLong("friendUid"));
            if (call.me == null || friend == null || !invitable(state, friend, call.me)) {
                return HttpApi.ok("result", false);
            }
            call.me.inviteChecks.add(friend.uid);
            return HttpApi.ok("result", true);
        });
        // The asked user confirms that friendUid invited him or her.
        api.route("/api/invite/pass_checking", call -> {
            ServerState.User inviter = state.user(call.getLong("friendUid"));
            if (call.me == null || inviter == null || !inviter.inviteChecks.contains(call.me.uid)
                    || !invitable(state, call.me, inviter)) {
                return HttpApi.error(INVITE_PASS_CHECKING_ERROR);
            }
            call.me.inviterUid = inviter.uid;
            return HttpApi.ok("result", true);
        });
        api.route("/api/invite/list", call -> call.me == null ? HttpApi.error(HttpApi.USER_NOT_EXIST)
                : HttpApi.ok("result", Json.object("wheelCount", call.me.inviteWheels, "list", prizes(state, call.me))));
        api.route("/api/invite/exchange", call -> {
            int[] prize = null;
            for (int[] each : PRIZES) {
                prize = each[0] == call.getLong("goodsId") ? each : prize;
            }
            if (call.me == null || prize == null || call.me.inviteWheels < prize[2]) {
                return HttpApi.error(HttpApi.SYSTEM_ERROR);
            }
            call.me.inviteWheels -= prize[2];
            state.addGoods(call.me, prize[0], prize[1]);
            Map<String, Object> record = Json.object("name", call.me.name, "avatar", call.me.avatar,
                    "count", String.valueOf(prize[1]), "prizeIcon", state.goods(prize[0]).image,
                    "exchangeTime", System.currentTimeMillis());
            state.inviteExchanges.add(0, record);
            return HttpApi.ok("result", Json.object("wheelCount", call.me.inviteWheels, "tryLink", "",
                    "prizePending", prizePending(call.me), "list", prizes(state, call.me)));
        });
    }
}
