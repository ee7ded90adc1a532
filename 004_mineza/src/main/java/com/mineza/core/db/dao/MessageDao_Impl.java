/*
 * Implements MessageDao on a Room database: a suspending insert of one Message, a paged list of
 * the messages exchanged between two persons, and a paged list of conversations showing each other
 * person with their latest message and optional picture. The constructor builds the insertion
 * adapter once over the shared __db, and insert reuses it inside a write transaction. Each paging
 * method binds its arguments to a RoomSQLiteQuery and hands it to a LimitOffsetPagingSource, which
 * pages by offset and reloads when the listed tables change. Its convertRows override then maps
 * each cursor row to entities by column name.
 */
package com.mineza.core.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.paging.PagingSource;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mineza.lib.db.composites.MessageAndOtherPerson;
import com.mineza.lib.db.entities.Message;
import com.mineza.lib.db.entities.Person;
import com.mineza.lib.db.entities.PersonPicture;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Unchecked and deprecation warnings are silenced for the whole class, so the raw casts and older
 * Room APIs used below produce no build warnings.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageDao_Impl extends MessageDao {
  // The one database every statement, transaction and paging source in this class runs against.
  private final RoomDatabase __db;

  // Holds the compiled INSERT statement for Message rows; created once in the constructor and
  // reused by every insert call.
  private final EntityInsertionAdapter<Message> __insertionAdapterOfMessage;

  public MessageDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The adapter is tied to the same database as __db. Its createQuery and bind pair must agree
    // on the order of columns and placeholders.
    this.__insertionAdapterOfMessage = new EntityInsertionAdapter<Message>(__db) {
      @NonNull
      @Override
      protected String createQuery() {
        // nullif(?, 0) stores a messageUid of 0 as NULL, so 0 means "no id given"; any other uid
        // is written as is. OR ABORT makes a constraint clash fail this statement with an
        // exception instead of replacing or skipping the row.
        return "INSERT OR ABORT INTO `Message` (`messageUid`,`messageSenderPersonUid`,`messageToPersonUid`,`messageText`,`messageTimestamp`,`messageLct`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Message entity) {
        // Placeholders 1 to 6 follow the column list in createQuery. Adding or reordering a column
        // means changing both places.
        statement.bindLong(1, entity.getMessageUid());
        statement.bindLong(2, entity.getMessageSenderPersonUid());
        statement.bindLong(3, entity.getMessageToPersonUid());
        // messageText is the only nullable column bound here. A null text needs an explicit SQL
        // NULL, because SupportSQLiteStatement.bindString does not accept null.
        if (entity.getMessageText() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getMessageText());
        }
        statement.bindLong(5, entity.getMessageTimestamp());
        statement.bindLong(6, entity.getMessageLct());
      }
    };
  }

  // Suspends until the row is written. CoroutinesRoom.execute is called with inTransaction true,
  // so the Callable runs on Room's transaction executor rather than the caller's thread, and
  // $completion resumes with Unit. An exception from the insert, such as an OR ABORT conflict,
  // reaches the caller after the rollback.
  @Override
  public Object insert(final Message message, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // begin, mark successful, end: if insert throws, setTransactionSuccessful is skipped and
        // endTransaction in the finally block rolls the write back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfMessage.insert(message);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Returns messages in either direction between the two persons, newest first. Example: with
  // accountPersonUid 5 and otherPersonUid 9, rows sent 5→9 and 9→5 are included, while a row sent
  // 5→7 is not.
  @Override
  public PagingSource<Integer, Message> messagesFromOtherUserAsPagingSource(final long accountPersonUid,
      final long otherPersonUid) {
    final String _sql = "\n" + "        SELECT Message.*\n" + "          FROM Message\n" + "         WHERE (Message.messageSenderPersonUid = ?\n" + "                AND Message.messageToPersonUid = ?)\n" + "            OR (Message.messageSenderPersonUid = ?\n" + "                AND Message.messageToPersonUid = ?) \n" + "      ORDER BY Message.messageTimestamp DESC          \n" + "    ";
    // The query has four placeholders. Each uid is bound twice because the WHERE clause tests two
    // sender/recipient pairs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // Slots 1 and 2 form the pair (sender = account, recipient = other). Slots 3 and 4 below form
    // the reversed pair. Swapping any two bindings would return a different conversation.
    _statement.bindLong(_argIndex, accountPersonUid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, otherPersonUid);
    _argIndex = 3;
    _statement.bindLong(_argIndex, otherPersonUid);
    _argIndex = 4;
    _statement.bindLong(_argIndex, accountPersonUid);
    // Page keys are integer row offsets. The source watches the Message table, so a row added
    // through insert invalidates it and a fresh load follows.
    return new LimitOffsetPagingSource<Message>(_statement, __db, "Message") {
      @NonNull
      protected List<Message> convertRows(@NonNull final Cursor cursor) {
        // Column positions are looked up by name once per page and then reused for every row. A
        // missing column makes getColumnIndexOrThrow throw IllegalArgumentException.
        final int _cursorIndexOfMessageUid = CursorUtil.getColumnIndexOrThrow(cursor, "messageUid");
        final int _cursorIndexOfMessageSenderPersonUid = CursorUtil.getColumnIndexOrThrow(cursor, "messageSenderPersonUid");
        final int _cursorIndexOfMessageToPersonUid = CursorUtil.getColumnIndexOrThrow(cursor, "messageToPersonUid");
        final int _cursorIndexOfMessageText = CursorUtil.getColumnIndexOrThrow(cursor, "messageText");
        final int _cursorIndexOfMessageTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "messageTimestamp");
        final int _cursorIndexOfMessageLct = CursorUtil.getColumnIndexOrThrow(cursor, "messageLct");
        // The list is pre-sized to the page's row count, since every row yields exactly one
        // Message.
        final List<Message> _result = new ArrayList<Message>(cursor.getCount());
        while(cursor.moveToNext()) {
          final Message _item;
          final long _tmpMessageUid;
          _tmpMessageUid = cursor.getLong(_cursorIndexOfMessageUid);
          final long _tmpMessageSenderPersonUid;
          _tmpMessageSenderPersonUid = cursor.getLong(_cursorIndexOfMessageSenderPersonUid);
          final long _tmpMessageToPersonUid;
          _tmpMessageToPersonUid = cursor.getLong(_cursorIndexOfMessageToPersonUid);
          final String _tmpMessageText;
          // Text is the only column checked for NULL. The numeric columns are read directly as
          // longs.
          if (cursor.isNull(_cursorIndexOfMessageText)) {
            _tmpMessageText = null;
          } else {
            _tmpMessageText = cursor.getString(_cursorIndexOfMessageText);
          }
          final long _tmpMessageTimestamp;
          _tmpMessageTimestamp = cursor.getLong(_cursorIndexOfMessageTimestamp);
          final long _tmpMessageLct;
          _tmpMessageLct = cursor.getLong(_cursorIndexOfMessageLct);
          _item = new Message(_tmpMessageUid,_tmpMessageSenderPersonUid,_tmpMessageToPersonUid,_tmpMessageText,_tmpMessageTimestamp,_tmpMessageLct);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  // Lists one row per other person who has at least one message with the account, newest
  // conversation first. The correlated subquery picks the uid of the latest message between the
  // account and that Person, in either direction. The inner JOIN drops persons with no such
  // message, and the LEFT JOIN keeps persons with no matching PersonPicture.
  @Override
  public PagingSource<Integer, MessageAndOtherPerson> conversationsForUserAsPagingSource(
      final String searchQuery, final long accountPersonUid) {
    final String _sql = "\n" + "        SELECT Person.*, LatestMessage.*, PersonPicture.*\n" + "          FROM Person\n" + "               JOIN Message LatestMessage\n" + "                    ON LatestMessage.messageUid = \n" + "                       (SELECT Message.messageUid\n" + "                          FROM Message\n" + "                         WHERE (Message.messageSenderPersonUid = ?\n" + "                                AND Message.messageToPersonUid = Person.personUid)\n" + "                            OR (Message.messageSenderPersonUid = Person.personUid\n" + "                                AND Message.messageToPersonUid = ?)\n" + "                       ORDER BY Message.messageTimestamp DESC\n" + "                          LIMIT 1)\n" + "                          \n" + "                LEFT JOIN PersonPicture\n" + "                          ON PersonPicture.personPictureUid = Person.personUid\n" + "         WHERE ? = '%' \n" + "               OR (Person.firstNames || ' ' || Person.lastName) LIKE ?\n" + "      ORDER BY LatestMessage.messageTimestamp DESC\n" + "    ";
    // Four placeholders: two account uids for the subquery's direction pairs and two copies of the
    // search string for the WHERE clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // Both direction tests in the subquery use the account uid. The other side of each pair is
    // Person.personUid from the outer row, not a bound value.
    _statement.bindLong(_argIndex, accountPersonUid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, accountPersonUid);
    _argIndex = 3;
    // The same string fills both search slots. Slot 3 is compared literally with '%', so passing
    // "%" disables filtering. Any other value is matched with LIKE against "firstNames lastName":
    // "%ann%" matches "Joanna Smith". A person whose first or last name is NULL yields a NULL full
    // name, so they only appear when the search is "%". searchQuery must not be null, since
    // bindString does not accept null.
    _statement.bindString(_argIndex, searchQuery);
    _argIndex = 4;
    _statement.bindString(_argIndex, searchQuery);
    // Invalidation watches all three queried tables, so a change to a person, a message or a
    // picture reloads the list.
    return new LimitOffsetPagingSource<MessageAndOtherPerson>(_statement, __db, "Person", "Message", "PersonPicture") {
      @NonNull
      protected List<MessageAndOtherPerson> convertRows(@NonNull final Cursor cursor) {
        // The row is Person.*, LatestMessage.* and PersonPicture.* side by side. Looking columns
        // up by name relies on each of these names appearing only once across the three tables.
        final int _cursorIndexOfPersonUid = CursorUtil.getColumnIndexOrThrow(cursor, "personUid");
        final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(cursor, "username");
        final int _cursorIndexOfFirstNames = CursorUtil.getColumnIndexOrThrow(cursor, "firstNames");
        final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(cursor, "lastName");
        final int _cursorIndexOfEmailAddr = CursorUtil.getColumnIndexOrThrow(cursor, "emailAddr");
        final int _cursorIndexOfPhoneNum = CursorUtil.getColumnIndexOrThrow(cursor, "phoneNum");
        final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(cursor, "gender");
        final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(cursor, "active");
        final int _cursorIndexOfIsPersonalAccount = CursorUtil.getColumnIndexOrThrow(cursor, "isPersonalAccount");
        final int _cursorIndexOfDateOfBirth = CursorUtil.getColumnIndexOrThrow(cursor, "dateOfBirth");
        final int _cursorIndexOfPersonAddress = CursorUtil.getColumnIndexOrThrow(cursor, "personAddress");
        final int _cursorIndexOfPersonOrgId = CursorUtil.getColumnIndexOrThrow(cursor, "personOrgId");
        final int _cursorIndexOfPersonGroupUid = CursorUtil.getColumnIndexOrThrow(cursor, "personGroupUid");
        final int _cursorIndexOfPersonLct = CursorUtil.getColumnIndexOrThrow(cursor, "personLct");
        final int _cursorIndexOfPersonCountry = CursorUtil.getColumnIndexOrThrow(cursor, "personCountry");
        final int _cursorIndexOfPersonType = CursorUtil.getColumnIndexOrThrow(cursor, "personType");
        final int _cursorIndexOfPersonMasterChangeSeqNum = CursorUtil.getColumnIndexOrThrow(cursor, "personMasterChangeSeqNum");
        final int _cursorIndexOfPersonLocalChangeSeqNum = CursorUtil.getColumnIndexOrThrow(cursor, "personLocalChangeSeqNum");
        final int _cursorIndexOfPersonLastChangedBy = CursorUtil.getColumnIndexOrThrow(cursor, "personLastChangedBy");
        final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(cursor, "admin");
        final int _cursorIndexOfPersonNotes = CursorUtil.getColumnIndexOrThrow(cursor, "personNotes");
        final int _cursorIndexOfFatherName = CursorUtil.getColumnIndexOrThrow(cursor, "fatherName");
        final int _cursorIndexOfFatherNumber = CursorUtil.getColumnIndexOrThrow(cursor, "fatherNumber");
        final int _cursorIndexOfMotherName = CursorUtil.getColumnIndexOrThrow(cursor, "motherName");
        final int _cursorIndexOfMotherNum = CursorUtil.getColumnIndexOrThrow(cursor, "motherNum");
        final int _cursorIndexOfMessageUid = CursorUtil.getColumnIndexOrThrow(cursor, "messageUid");
        final int _cursorIndexOfMessageSenderPersonUid = CursorUtil.getColumnIndexOrThrow(cursor, "messageSenderPersonUid");
        final int _cursorIndexOfMessageToPersonUid = CursorUtil.getColumnIndexOrThrow(cursor, "messageToPersonUid");
        final int _cursorIndexOfMessageText = CursorUtil.getColumnIndexOrThrow(cursor, "messageText");
        final int _cursorIndexOfMessageTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "messageTimestamp");
        final int _cursorIndexOfMessageLct = CursorUtil.getColumnIndexOrThrow(cursor, "messageLct");
        final int _cursorIndexOfPersonPictureUid = CursorUtil.getColumnIndexOrThrow(cursor, "personPictureUid");
        final int _cursorIndexOfPersonPictureLct = CursorUtil.getColumnIndexOrThrow(cursor, "personPictureLct");
        final int _cursorIndexOfPersonPictureUri = CursorUtil.getColumnIndexOrThrow(cursor, "personPictureUri");
        final int _cursorIndexOfPersonPictureThumbnailUri = CursorUtil.getColumnIndexOrThrow(cursor, "personPictureThumbnailUri");
        final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(cursor, "fileSize");
        final int _cursorIndexOfPersonPictureActive = CursorUtil.getColumnIndexOrThrow(cursor, "personPictureActive");
        // Each cursor row becomes one MessageAndOtherPerson holding a Person, a Message and a
        // PersonPicture, any of which may be null.
        final List<MessageAndOtherPerson> _result = new ArrayList<MessageAndOtherPerson>(cursor.getCount());
        while(cursor.moveToNext()) {
          final MessageAndOtherPerson _item;
          final Person _tmpOtherPerson;
          // A Person is built unless every one of its columns is NULL. In that case the field is
          // null, rather than an object full of default values.
          if (! (cursor.isNull(_cursorIndexOfPersonUid) && cursor.isNull(_cursorIndexOfUsername) && cursor.isNull(_cursorIndexOfFirstNames) && cursor.isNull(_cursorIndexOfLastName) && cursor.isNull(_cursorIndexOfEmailAddr) && cursor.isNull(_cursorIndexOfPhoneNum) && cursor.isNull(_cursorIndexOfGender) && cursor.isNull(_cursorIndexOfActive) && cursor.isNull(_cursorIndexOfIsPersonalAccount) && cursor.isNull(_cursorIndexOfDateOfBirth) && cursor.isNull(_cursorIndexOfPersonAddress) && cursor.isNull(_cursorIndexOfPersonOrgId) && cursor.isNull(_cursorIndexOfPersonGroupUid) && cursor.isNull(_cursorIndexOfPersonLct) && cursor.isNull(_cursorIndexOfPersonCountry) && cursor.isNull(_cursorIndexOfPersonType) && cursor.isNull(_cursorIndexOfPersonMasterChangeSeqNum) && cursor.isNull(_cursorIndexOfPersonLocalChangeSeqNum) && cursor.isNull(_cursorIndexOfPersonLastChangedBy) && cursor.isNull(_cursorIndexOfAdmin) && cursor.isNull(_cursorIndexOfPersonNotes) && cursor.isNull(_cursorIndexOfFatherName) && cursor.isNull(_cursorIndexOfFatherNumber) && cursor.isNull(_cursorIndexOfMotherName) && cursor.isNull(_cursorIndexOfMotherNum))) {
            // Numeric columns are read without NULL checks. Only the String fields below keep NULL
            // as null.
            final long _tmpPersonUid;
            _tmpPersonUid = cursor.getLong(_cursorIndexOfPersonUid);
            final String _tmpUsername;
            if (cursor.isNull(_cursorIndexOfUsername)) {
              _tmpUsername = null;
            } else {
              _tmpUsername = cursor.getString(_cursorIndexOfUsername);
            }
            final String _tmpFirstNames;
            if (cursor.isNull(_cursorIndexOfFirstNames)) {
              _tmpFirstNames = null;
            } else {
              _tmpFirstNames = cursor.getString(_cursorIndexOfFirstNames);
            }
            final String _tmpLastName;
            if (cursor.isNull(_cursorIndexOfLastName)) {
              _tmpLastName = null;
            } else {
              _tmpLastName = cursor.getString(_cursorIndexOfLastName);
            }
            final String _tmpEmailAddr;
            if (cursor.isNull(_cursorIndexOfEmailAddr)) {
              _tmpEmailAddr = null;
            } else {
              _tmpEmailAddr = cursor.getString(_cursorIndexOfEmailAddr);
            }
            final String _tmpPhoneNum;
            if (cursor.isNull(_cursorIndexOfPhoneNum)) {
              _tmpPhoneNum = null;
            } else {
              _tmpPhoneNum = cursor.getString(_cursorIndexOfPhoneNum);
            }
            final int _tmpGender;
            _tmpGender = cursor.getInt(_cursorIndexOfGender);
            // Boolean columns are stored as integers: any nonzero value reads as true and 0 reads
            // as false. The same rule applies to isPersonalAccount, admin and personPictureActive.
            final int _tmp;
            _tmp = cursor.getInt(_cursorIndexOfActive);
            final boolean _tmpActive = _tmp != 0;
            final int _tmp_1;
            _tmp_1 = cursor.getInt(_cursorIndexOfIsPersonalAccount);
            final boolean _tmpIsPersonalAccount = _tmp_1 != 0;
            final long _tmpDateOfBirth;
            _tmpDateOfBirth = cursor.getLong(_cursorIndexOfDateOfBirth);
            final String _tmpPersonAddress;
            if (cursor.isNull(_cursorIndexOfPersonAddress)) {
              _tmpPersonAddress = null;
            } else {
              _tmpPersonAddress = cursor.getString(_cursorIndexOfPersonAddress);
            }
            final String _tmpPersonOrgId;
            if (cursor.isNull(_cursorIndexOfPersonOrgId)) {
              _tmpPersonOrgId = null;
            } else {
              _tmpPersonOrgId = cursor.getString(_cursorIndexOfPersonOrgId);
            }
            final long _tmpPersonGroupUid;
            _tmpPersonGroupUid = cursor.getLong(_cursorIndexOfPersonGroupUid);
            final long _tmpPersonLct;
            _tmpPersonLct = cursor.getLong(_cursorIndexOfPersonLct);
            final String _tmpPersonCountry;
            if (cursor.isNull(_cursorIndexOfPersonCountry)) {
              _tmpPersonCountry = null;
            } else {
              _tmpPersonCountry = cursor.getString(_cursorIndexOfPersonCountry);
            }
            final int _tmpPersonType;
            _tmpPersonType = cursor.getInt(_cursorIndexOfPersonType);
            final long _tmpPersonMasterChangeSeqNum;
            _tmpPersonMasterChangeSeqNum = cursor.getLong(_cursorIndexOfPersonMasterChangeSeqNum);
            final long _tmpPersonLocalChangeSeqNum;
            _tmpPersonLocalChangeSeqNum = cursor.getLong(_cursorIndexOfPersonLocalChangeSeqNum);
            final int _tmpPersonLastChangedBy;
            _tmpPersonLastChangedBy = cursor.getInt(_cursorIndexOfPersonLastChangedBy);
            final int _tmp_2;
            _tmp_2 = cursor.getInt(_cursorIndexOfAdmin);
            final boolean _tmpAdmin = _tmp_2 != 0;
            final String _tmpPersonNotes;
            if (cursor.isNull(_cursorIndexOfPersonNotes)) {
              _tmpPersonNotes = null;
            } else {
              _tmpPersonNotes = cursor.getString(_cursorIndexOfPersonNotes);
            }
            final String _tmpFatherName;
            if (cursor.isNull(_cursorIndexOfFatherName)) {
              _tmpFatherName = null;
            } else {
              _tmpFatherName = cursor.getString(_cursorIndexOfFatherName);
            }
            final String _tmpFatherNumber;
            if (cursor.isNull(_cursorIndexOfFatherNumber)) {
              _tmpFatherNumber = null;
            } else {
              _tmpFatherNumber = cursor.getString(_cursorIndexOfFatherNumber);
            }
            final String _tmpMotherName;
            if (cursor.isNull(_cursorIndexOfMotherName)) {
              _tmpMotherName = null;
            } else {
              _tmpMotherName = cursor.getString(_cursorIndexOfMotherName);
            }
            final String _tmpMotherNum;
            if (cursor.isNull(_cursorIndexOfMotherNum)) {
              _tmpMotherNum = null;
            } else {
              _tmpMotherNum = cursor.getString(_cursorIndexOfMotherNum);
            }
            // The constructor arguments follow Person's parameter order: uid, username, names,
            // contact details, flags, dates, grouping and sync counters, then the parent fields.
            _tmpOtherPerson = new Person(_tmpPersonUid,_tmpUsername,_tmpFirstNames,_tmpLastName,_tmpEmailAddr,_tmpPhoneNum,_tmpGender,_tmpActive,_tmpIsPersonalAccount,_tmpDateOfBirth,_tmpPersonAddress,_tmpPersonOrgId,_tmpPersonGroupUid,_tmpPersonLct,_tmpPersonCountry,_tmpPersonType,_tmpPersonMasterChangeSeqNum,_tmpPersonLocalChangeSeqNum,_tmpPersonLastChangedBy,_tmpAdmin,_tmpPersonNotes,_tmpFatherName,_tmpFatherNumber,_tmpMotherName,_tmpMotherNum);
          }  else  {
            _tmpOtherPerson = null;
          }
          final Message _tmpMessage;
          // The inner JOIN only matches when LatestMessage.messageUid equals the subquery's uid,
          // so messageUid is never NULL here. As a result, this branch yields a Message for every
          // returned row.
          if (! (cursor.isNull(_cursorIndexOfMessageUid) && cursor.isNull(_cursorIndexOfMessageSenderPersonUid) && cursor.isNull(_cursorIndexOfMessageToPersonUid) && cursor.isNull(_cursorIndexOfMessageText) && cursor.isNull(_cursorIndexOfMessageTimestamp) && cursor.isNull(_cursorIndexOfMessageLct))) {
            final long _tmpMessageUid;
            _tmpMessageUid = cursor.getLong(_cursorIndexOfMessageUid);
            final long _tmpMessageSenderPersonUid;
            _tmpMessageSenderPersonUid = cursor.getLong(_cursorIndexOfMessageSenderPersonUid);
            final long _tmpMessageToPersonUid;
            _tmpMessageToPersonUid = cursor.getLong(_cursorIndexOfMessageToPersonUid);
            final String _tmpMessageText;
            if (cursor.isNull(_cursorIndexOfMessageText)) {
              _tmpMessageText = null;
            } else {
              _tmpMessageText = cursor.getString(_cursorIndexOfMessageText);
            }
            final long _tmpMessageTimestamp;
            _tmpMessageTimestamp = cursor.getLong(_cursorIndexOfMessageTimestamp);
            final long _tmpMessageLct;
            _tmpMessageLct = cursor.getLong(_cursorIndexOfMessageLct);
            _tmpMessage = new Message(_tmpMessageUid,_tmpMessageSenderPersonUid,_tmpMessageToPersonUid,_tmpMessageText,_tmpMessageTimestamp,_tmpMessageLct);
          }  else  {
            _tmpMessage = null;
          }
          final PersonPicture _tmpPersonPicture;
          // A person without a matching PersonPicture row gets six NULL picture columns from the
          // LEFT JOIN, so _tmpPersonPicture is null. One non-NULL column is enough to build the
          // object.
          if (! (cursor.isNull(_cursorIndexOfPersonPictureUid) && cursor.isNull(_cursorIndexOfPersonPictureLct) && cursor.isNull(_cursorIndexOfPersonPictureUri) && cursor.isNull(_cursorIndexOfPersonPictureThumbnailUri) && cursor.isNull(_cursorIndexOfFileSize) && cursor.isNull(_cursorIndexOfPersonPictureActive))) {
            final long _tmpPersonPictureUid;
            _tmpPersonPictureUid = cursor.getLong(_cursorIndexOfPersonPictureUid);
            final long _tmpPersonPictureLct;
            _tmpPersonPictureLct = cursor.getLong(_cursorIndexOfPersonPictureLct);
            final String _tmpPersonPictureUri;
            if (cursor.isNull(_cursorIndexOfPersonPictureUri)) {
              _tmpPersonPictureUri = null;
            } else {
              _tmpPersonPictureUri = cursor.getString(_cursorIndexOfPersonPictureUri);
            }
            final String _tmpPersonPictureThumbnailUri;
            if (cursor.isNull(_cursorIndexOfPersonPictureThumbnailUri)) {
              _tmpPersonPictureThumbnailUri = null;
            } else {
              _tmpPersonPictureThumbnailUri = cursor.getString(_cursorIndexOfPersonPictureThumbnailUri);
            }
            // fileSize is read as an int, matching the PersonPicture constructor parameter.
            final int _tmpFileSize;
            _tmpFileSize = cursor.getInt(_cursorIndexOfFileSize);
            final int _tmp_3;
            _tmp_3 = cursor.getInt(_cursorIndexOfPersonPictureActive);
            final boolean _tmpPersonPictureActive = _tmp_3 != 0;
            _tmpPersonPicture = new PersonPicture(_tmpPersonPictureUid,_tmpPersonPictureLct,_tmpPersonPictureUri,_tmpPersonPictureThumbnailUri,_tmpFileSize,_tmpPersonPictureActive);
          }  else  {
            _tmpPersonPicture = null;
          }
          // The argument order is message, other person, picture. The other person is the Person
          // row from the outer query, whatever direction the latest message went.
          _item = new MessageAndOtherPerson(_tmpMessage,_tmpOtherPerson,_tmpPersonPicture);
          _result.add(_item);
        }
        return _result;
      }
    };
  }

  // Returns an empty list because no type converters are needed: every column maps directly to a
  // long, int, boolean or String.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
