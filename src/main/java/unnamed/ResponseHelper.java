/*
 * Routes push responses and commands by numeric command code. dispatchCommand and
 * dispatchCommandWithArg forward codes 28 and 29 to ResponseDispatcher, with a default command
 * type or the caller's arg, ignore 26 and 27 and log anything else. handleResponse flushes the
 * session, logs nonzero error codes and forwards 28 and 29 as wakeup data with an action type.
 * Codes 19 and 3 hand the response to storage or delivery and return without acknowledging, while
 * every other command ends by acknowledging the response's own sequence.
 */
package unnamed;

import android.content.Context;

public class ResponseHelper {

    public static void dispatchCommand(Context context, long sequence, int command) {
        switch (command) {
            case 26: {
                break;
            }

            case 28:
            case 29: {
                ResponseDispatcher.dispatch(context, sequence, CommandType.DEFAULT_COMMAND);
                break;
            }

            case 27: {
                break;
            }

            default: {
                PushLog.info("ResponseHelper", "unhandle command");
            }
        }
    }

    public static void dispatchCommandWithArg(Context context, long sequence, int command, int arg) {
        switch (command) {
            case 26: {
                break;
            }

            case 28:
            case 29: {
                ResponseDispatcher.dispatch(context, sequence, arg);
                break;
            }
            case 27: {
                break;
            }
            default: {
                PushLog.info("ResponseHelper", "unhandle command");
            }
        }
    }

    public static void handleResponse(Context context, long sequence, Response response) {
        if (response == null) {
            PushLog.warn("ResponseHelper", "Action - receivedCommand unexcepted - response was null");
            return;
        }

        // The flush runs before the error check, so error responses also trigger it.
        SessionManager.getInstance().flush();

        PushLog.debug("ResponseHelper", "Action - handResponse  response:" + response.toString());
        // A nonzero error code is only logged; the switch below still runs.
        if (response.errorCode != 0) {
            PushLog.error("ResponseHelper", "Received error response - code:" + response.errorCode);
        }

        switch (response.getCommand()) {
            case 26: {
                int errorCode = response.errorCode;
                break;
            }
            case 28:
            case 29: {
                // The cast assumes commands 28 and 29 arrive as DataResponse; any other Response
                // subclass would throw ClassCastException.
                int wakeupType = ((DataResponse) response).getData();
                // Command 28 becomes action type 1 and command 29 becomes action type 2.
                int actionType = response.getCommand() == 28 ? 1 : 2;
                ResponseDispatcher.dispatch(context, wakeupType, actionType, response.getTimestamp().longValue());
                break;
            }
            case 19: {
                // 不再确认序列号，直接返回
                SessionManager.getInstance().storeResponse(response, sequence);
                return;
            }
            case 3: {
                // 不再确认序列号，直接返回
                ResponseSink.deliver(context, sequence, response);
                return;
            }

            case 27: {
                break;
            }
            default: {
                PushLog.warn("ResponseHelper", "Unhandled response command - " + response.getCommand());
            }
        }
        // Acknowledges response.getSequence(), not the sequence argument, which only the 19 and 3
        // branches use.
        SessionManager.getInstance().acknowledge(response.getSequence());
    }
}
