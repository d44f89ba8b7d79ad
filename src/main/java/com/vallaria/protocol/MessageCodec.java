/*
 * Turns Packet objects into byte arrays and back. encode serializes a packet into a shared 64 KiB
 * array, retries with larger fresh arrays on overflow, and returns an exact-length copy. decode
 * first reads the bytes as a plain Packet to learn its type, picks the subclass for that type and
 * rewinds. It then reads the whole array again with that subclass, which parses the common part
 * and its own members. Both directions use big-endian order, as readNested does for nested bodies.
 */
package com.vallaria.protocol;

import java.nio.Buffer;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class MessageCodec {
    private static int capacity = 65536;
    /**
     * Scratch space reused by every encode call; encode is synchronized because concurrent calls
     * would otherwise write into this one array.
     */
    private static byte[] sharedBytes = new byte[65536];

    /**
     * Returns null for a null packet, otherwise the serialized bytes. Only BufferOverflowException
     * is handled here; _Exception for an unset required member and any other runtime exception
     * reach the caller.
     */
    public final static synchronized byte[] encode(Packet _p)
            throws _Exception {
        if (_p == null)
            return null;
        // Each pass sets done to true, and only an overflow sets it back to false.
        boolean done = false;
        // Wrapping starts at position 0, so bytes left by an earlier call are overwritten and
        // never copied out.
        ByteBuffer _bb = ByteBuffer.wrap(sharedBytes);
        // A buffer from wrap already starts big-endian; setting it states the wire order
        // explicitly.
        _bb.order(ByteOrder.BIG_ENDIAN);
        // Tracks the current capacity and starts equal to the length of sharedBytes.
        int size = 65536;
        while (!done) {
            done = true;
            try {
                // Each attempt writes the packet from scratch into an empty buffer, so a failed
                // attempt leaves nothing to undo.
                _p.writeFields(_bb);
            } catch (BufferOverflowException boe) {
                // grow the buffer and write the whole packet again
                size += 1024 * 1024;
                // Each retry adds 1 MiB: 65536, then 1114112, then 2162688 bytes, until the packet
                // fits. Only the first attempt uses the shared array.
                _bb = ByteBuffer.wrap(new byte[size]);
                _bb.order(ByteOrder.BIG_ENDIAN);
                done = false;
            }
        }

        // The position after writing is the packet length, and copying exactly that many bytes
        // lets the next call reuse the shared array.
        int length = _bb.position();
        byte[] resultBytes = new byte[length];
        ((Buffer) _bb).position(0);
        _bb.get(resultBytes, 0, resultBytes.length);
        return resultBytes;
    }

    /**
     * Returns null for null input. A truncated array raises BufferUnderflowException, a negative
     * marker on a required member raises _Exception, and bytes left after the last member are not
     * checked.
     */
    public final static Packet decode(byte[] _b) throws _Exception {
        Packet _p = null;
        boolean isValid = false;
        if (_b == null) {
            _p = null;
        } else {
            // wrap reads the caller's array in place without copying it.
            ByteBuffer _bb = ByteBuffer.wrap(_b);
            _bb.order(ByteOrder.BIG_ENDIAN);
            // This first pass parses only what Packet.readFields reads, which is enough for
            // getType to report the type.
            _p = new Packet();
            _p.readFields(_bb);
            ((Buffer) _bb).position(0);
            // Each case number equals the value that class passes to setType in its constructor,
            // as with 7 for IntReq, 46 for BlockReq and 57 for CheckMobileReq. A new packet type
            // needs both a constructor value and a case here.
            switch (_p.getType()) {
                // The cases run from 0 to 72 and from 74 to 96; 73, negative values and anything
                // above 96 match none of them.
                case 0:
                    _p = new AuthReqS();
                    isValid = true;
                    break;

                case 1:
                    _p = new InnerHeartBeatS();
                    isValid = true;
                    break;

                case 2:
                    _p = new UnlockEvent();
                    isValid = true;
                    break;

                case 3:
                    _p = new AuthReqC();
                    isValid = true;
                    break;

                case 4:
                    _p = new AuthResultC();
                    isValid = true;
                    break;

                case 5:
                    _p = new AuthResultS();
                    isValid = true;
                    break;

                case 6:
                    _p = new AuthReqUidS();
                    isValid = true;
                    break;

                // The IntReq value is optional, so a -1 marker decodes to an IntReq without a
                // value instead of failing.
                case 7:
                    _p = new IntReq();
                    isValid = true;
                    break;

                case 8:
                    _p = new ImAuthResult();
                    isValid = true;
                    break;

                case 9:
                    _p = new UserLogon();
                    isValid = true;
                    break;

                case 10:
                    _p = new SubUsers();
                    isValid = true;
                    break;

                case 11:
                    _p = new SubUnlock();
                    isValid = true;
                    break;

                case 12:
                    _p = new ChatMsg();
                    isValid = true;
                    break;

                case 13:
                    _p = new ChatResp();
                    isValid = true;
                    break;

                case 14:
                    _p = new ChatRecv();
                    isValid = true;
                    break;

                case 15:
                    _p = new ChatRead();
                    isValid = true;
                    break;

                case 16:
                    _p = new YoyoSwitchReq();
                    isValid = true;
                    break;

                // YoyoSwitchReq reads a nested YoyoSwitchInfo and a nested CheckSumInfo from
                // length-prefixed bodies inside this same array.
                case 17:
                    _p = new VoiceMatchReq();
                    isValid = true;
                    break;

                case 18:
                    _p = new VoiceAcceptReq();
                    isValid = true;
                    break;

                case 19:
                    _p = new VoiceEndReq();
                    isValid = true;
                    break;

                case 20:
                    _p = new VoiceCancelPush();
                    isValid = true;
                    break;

                case 21:
                    _p = new VoiceCancelReq();
                    isValid = true;
                    break;

                case 22:
                    _p = new ChatHistoryReq();
                    isValid = true;
                    break;

                case 23:
                    _p = new ChatHistoryPush();
                    isValid = true;
                    break;

                case 24:
                    _p = new ChatSetRead();
                    isValid = true;
                    break;

                case 25:
                    _p = new ChatNewChatList();
                    isValid = true;
                    break;

                case 26:
                    _p = new ChatNewChatMsg();
                    isValid = true;
                    break;

                case 27:
                    _p = new BlackListHistoryPush();
                    isValid = true;
                    break;

                case 28:
                    _p = new BlackAddReq();
                    isValid = true;
                    break;

                case 29:
                    _p = new BlackDelReq();
                    isValid = true;
                    break;

                case 30:
                    _p = new BlackHistoryReq();
                    isValid = true;
                    break;

                case 31:
                    _p = new UserOp();
                    isValid = true;
                    break;

                case 32:
                    _p = new BillReq();
                    isValid = true;
                    break;

                case 33:
                    _p = new BillPush();
                    isValid = true;
                    break;

                case 34:
                    _p = new ListGiftReq();
                    isValid = true;
                    break;

                case 35:
                    _p = new SubAuth();
                    isValid = true;
                    break;

                case 36:
                    _p = new GiftOrderNoReq();
                    isValid = true;
                    break;

                case 37:
                    _p = new BuyGiftReq();
                    isValid = true;
                    break;

                case 38:
                    _p = new ImEcho();
                    isValid = true;
                    break;

                // OptionalValuesReq accepts arrays in which all three of its members are marked
                // absent.
                case 39:
                    _p = new OptionalValuesReq();
                    isValid = true;
                    break;

                case 40:
                    _p = new OptionalIntReq();
                    isValid = true;
                    break;

                case 41:
                    _p = new BillBalanceReq();
                    isValid = true;
                    break;

                case 42:
                    _p = new BillBalancePush();
                    isValid = true;
                    break;

                case 43:
                    _p = new BuyGiftResp();
                    isValid = true;
                    break;

                case 44:
                    _p = new BuyGiftPush();
                    isValid = true;
                    break;

                case 45:
                    _p = new OrderStatusReq();
                    isValid = true;
                    break;

                // BlockReq requires both of its members, so a type-46 array with a -1 marker fails
                // with _Exception.
                case 46:
                    _p = new BlockReq();
                    isValid = true;
                    break;

                case 47:
                    _p = new BlockPush();
                    isValid = true;
                    break;

                case 48:
                    _p = new VoiceMatchingNotice();
                    isValid = true;
                    break;

                case 49:
                    _p = new QuietReq();
                    isValid = true;
                    break;

                case 50:
                    _p = new AlbumUpdate();
                    isValid = true;
                    break;

                case 51:
                    _p = new LocationResp();
                    isValid = true;
                    break;

                case 52:
                    _p = new CalendarSlotPush();
                    isValid = true;
                    break;

                case 53:
                    _p = new BillingStartStopPush();
                    isValid = true;
                    break;

                case 54:
                    _p = new BlockHistory();
                    isValid = true;
                    break;

                case 55:
                    _p = new VoiceStartNotify();
                    isValid = true;
                    break;

                case 56:
                    _p = new CalendarShowOnOff();
                    isValid = true;
                    break;

                // CheckMobileReq parses its nested CheckSumInfo from a separate buffer holding
                // exactly the length stated in the array.
                case 57:
                    _p = new CheckMobileReq();
                    isValid = true;
                    break;

                case 58:
                    _p = new ProfileFieldsPush();
                    isValid = true;
                    break;

                case 59:
                    _p = new GetHotVideoReq();
                    isValid = true;
                    break;

                case 60:
                    _p = new BillTopupResultPush();
                    isValid = true;
                    break;

                case 61:
                    _p = new WithdrawCheckMobileReq();
                    isValid = true;
                    break;

                case 62:
                    _p = new PersistGiftPush();
                    isValid = true;
                    break;

                case 63:
                    _p = new TodayAfternoonGiftIds();
                    isValid = true;
                    break;

                case 64:
                    _p = new ToggleVipReq();
                    isValid = true;
                    break;

                case 65:
                    _p = new CleanCalendar();
                    isValid = true;
                    break;

                case 66:
                    _p = new WithdrawCheckMobileResp();
                    isValid = true;
                    break;

                case 67:
                    _p = new GetHotTopicReq();
                    isValid = true;
                    break;

                case 68:
                    _p = new SubAuthFlash();
                    isValid = true;
                    break;

                case 69:
                    _p = new AcceptInviteReq();
                    isValid = true;
                    break;

                case 70:
                    _p = new NewFriendInvitePush();
                    isValid = true;
                    break;

                case 71:
                    _p = new AutoSwitchReq();
                    isValid = true;
                    break;

                case 72:
                    _p = new TotalTimeGiftPush();
                    isValid = true;
                    break;

                // Type 73 matches no case, so decode returns the plain Packet from the first pass.
                case 74:
                    _p = new ChatGlobalReq();
                    isValid = true;
                    break;
                case 75:
                    _p = new CheckNewVoiceReq();
                    isValid = true;
                    break;
                case 76:
                    _p = new GiftTooltipPush();
                    isValid = true;
                    break;
                case 77:
                    _p = new UpdateWithdrawnOrFiled();
                    isValid = true;
                    break;
                case 78:
                    _p = new TitleProgressPush();
                    isValid = true;
                    break;
                case 79:
                    _p = new BuyerOrderReq();
                    isValid = true;
                    break;
                case 80:
                    _p = new VoiceRemain();
                    isValid = true;
                    break;
                case 81:
                    _p = new BlockUidPush();
                    isValid = true;
                    break;
                case 82:
                    _p = new GetFriendReqPush();
                    isValid = true;
                    break;
                case 83:
                    _p = new CancelOrderReq();
                    isValid = true;
                    break;
                case 84:
                    _p = new BlockUidReq();
                    isValid = true;
                    break;
                case 85:
                    _p = new DeleteFriendReq();
                    isValid = true;
                    break;
                case 86:
                    _p = new GroupChatMsgReq();
                    isValid = true;
                    break;
                case 87:
                    _p = new HotTopicBtnPressed();
                    isValid = true;
                    break;
                case 88:
                    _p = new ShowActivity();
                    isValid = true;
                    break;
                case 89:
                    _p = new CycleGiftPush();
                    isValid = true;
                    break;
                case 90:
                    _p = new FriendListPreferenceUpdate();
                    isValid = true;
                    break;
                case 91:
                    _p = new CompositeListPacket();
                    isValid = true;
                    break;
                case 92:
                    _p = new BlockUidHistoryReq();
                    isValid = true;
                    break;
                case 93:
                    _p = new MineSquareOrderPush();
                    isValid = true;
                    break;
                case 94:
                    _p = new YoyoGlobalPopupPush();
                    isValid = true;
                    break;
                case 95:
                    _p = new WithdrawalSuccPush();
                    isValid = true;
                    break;
                // Highest handled type; larger values leave isValid false.
                case 96:
                    _p = new OptionalIntPacket();
                    isValid = true;
                    break;
            }
            // The chosen subclass reads again from position 0, calling super.readFields for the
            // common part. For unmatched types the plain Packet already read is returned as is,
            // with no exception.
            if (isValid)
                _p.readFields(_bb);
        }

        // Null only when the input array was null.
        return _p;
    }
}
