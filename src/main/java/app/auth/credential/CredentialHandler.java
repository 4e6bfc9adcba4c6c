/*
 * Drives a sign-in flow and edits key rings through one class whose instances pair an int kind
 * with a target object. With an AuthApiClient target it issues account lookups, account updates,
 * session starts and refresh-token exchanges, and turns verify, token and session results into
 * either a failure callback or a follow-up lookup via sendRequest. With a KeyRingBuilder target it
 * creates keys under unused random ids, appends them, sets the primary key and builds the ring.
 * With an OutputStream target it serialises a KeyRing. Each method casts target to the type it
 * needs, so a handler must be built with the target that matches the methods called on it.
 */
package app.auth.credential;

import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.api.Status;

import java.io.IOException;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.Iterator;
import java.util.Objects;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

// The work done depends on kind; target holds the object that kind works on.
public final class CredentialHandler implements JsonRequest, Operation, ResultListener, remote.RemoteTask, KeyRingWriter {
   /**
    * Chooses the branch in execute, onError and onResult; the constructors here set it to 0, 8, 17
    * or the caller's value.
    */
   public final int kind;
   /**
    * Cast at each use to the type the calling method expects, such as String, AuthApiClient,
    * KeyRingBuilder, OutputStream or a task object.
    */
   public final Object target;

   public CredentialHandler(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   /**
    * Passes null for extraInfo and for the credential, so only the tokens, identifier and new-user
    * flag reach the lookup.
    */
   public static void sendRequestSimple(CredentialHandler handler, TokenResponse tokens, String identifier, Boolean isNew, CallbackWrapper callback, ResultListener listener) {
      handler.sendRequest(tokens, (String)null, identifier, isNew, (identity.LoginCredential)null, callback, listener);
   }

   /**
    * Treats the response as failed when confirmation is needed or errorMessage is non-empty;
    * TextUtils.isEmpty counts both null and "" as empty.
    */
   public static void handleResult(CredentialHandler handler, VerifyResponse response, CallbackWrapper callback, ResultListener listener) {
      boolean failed;
      if(!response.needsConfirmation && TextUtils.isEmpty(response.errorMessage)) {
         failed = false;
      } else {
         failed = true;
      }

      if(failed) {
         identity.LoginCredential credential = response.getCredential();
         String email = response.email;
         String tenantId = response.tenantId;
         Status status;
         // The confirmation case wins over any error message and maps to a fixed status code
         // instead of parsing the message.
         if(response.needsConfirmation) {
            status = new Status(17012);
         } else {
            status = util.StatusUtils.toStatus(response.errorMessage);
         }

         CredentialFailure failure = new CredentialFailure(status, credential, email, tenantId);
         // The callback is checked only on this branch; on the success branch sendRequest does its
         // own null checks.
         Objects.requireNonNull(callback);
         try {
            callback.listener.onFailureWithCredential(failure);
         } catch (RemoteException e) {
            logging.TaggedLog log = callback.log;
            Object[] args = new Object[0];
            Log.e(log.tag, log.format("RemoteException when sending failure result with credential", args), e);
         }
      } else {
         // Builds tokens from the response with a fixed "Bearer" type and hands every response
         // field on to the account lookup.
         TokenResponse tokens = new TokenResponse(response.refreshToken, response.idToken, Long.valueOf(response.expiresIn), "Bearer");
         handler.sendRequest(tokens, response.extraInfo, response.identifier, Boolean.valueOf(response.isNew), response.getCredential(), callback, listener);
      }

   }

   /**
    * Wraps the access token in a kind-17 handler used as the lookup body, and gives the lookup
    * callback everything needed to continue with the handler, listener and request.
    */
   public static void sendTokenRequest(CredentialHandler handler, CallbackWrapper callback, TokenResponse tokens, AccountRequest request, ResultListener listener) {
      Objects.requireNonNull(callback, "null reference");
      String accessToken = tokens.accessToken;
      CredentialHandler lookupRequest = new CredentialHandler(accessToken);
      lookup.TokenLookupCallback lookupCallback = new lookup.TokenLookupCallback(handler, listener, callback, tokens, request);
      ((client.AuthApiClient)handler.target).lookupAccount(lookupRequest, lookupCallback);
   }

   /**
    * Fills a builder obtained from the key ring held in source, then wraps it with kind 0 so the
    * key methods can cast target to KeyRingBuilder.
    */
   public static CredentialHandler fromBuilder(holder.ValueHolder source) {
      KeyRing keyRing = (KeyRing)source.value;
      MessageBuilder builder = (MessageBuilder)keyRing.invoke(5, (Object)null, (Object)null);
      builder.mergeFrom(keyRing);
      return new CredentialHandler((KeyRingBuilder)builder, 0);
   }

   /**
    * All five arguments are checked before any request is made; handler itself is not checked and
    * must hold an AuthApiClient.
    */
   public static void submitCredential(CredentialHandler handler, CallbackWrapper callback, TokenResponse tokens, UserInfo info, AccountRequest request, ResultListener listener) {
      Objects.requireNonNull(callback, "null reference");
      Objects.requireNonNull(tokens, "null reference");
      Objects.requireNonNull(info, "null reference");
      Objects.requireNonNull(request, "null reference");
      Objects.requireNonNull(listener, "null reference");
      AccountUpdate update = new AccountUpdate(handler, request, info, callback, tokens, listener);
      ((client.AuthApiClient)handler.target).updateAccount(request, update);
   }

   // Returns a random positive, non-zero 31-bit id.
   public static int nextRandomId() {
      // The first byte is masked with 127 to clear the sign bit, so each id lies in 1..2147483647;
      // bytes 0x80,0,0,1 give 1, and four 0xFF bytes give 2147483647.
      SecureRandom random = new SecureRandom();
      byte[] bytes = new byte[4];

      int id;
      int third;
      do {
         random.nextBytes(bytes);
         id = bytes[0];
         int second = bytes[1];
         third = bytes[2];
         int fourth = bytes[3];
         id = (id & 127) << 24 | (second & 255) << 16 | (third & 255) << 8 | fourth & 255;
      } while(id == 0);

      return id;
   }

   @Override
   public String toJson() throws JSONException {
      JSONObject object = new JSONObject();
      object.put("idToken", (String)this.target);
      return object.toString();
   }

   @Override
   public void execute(Object clientObject, Object sourceObject) {
      // Every branch casts target to its task type, stores a TaskResultAdapter over the completion
      // source in resultCallback before issuing the service call, and passes the task's
      // serviceCallback to the service. Kinds 11 and 13 both call submit and differ only in task
      // type. Any kind not listed, including 0, 8 and 17, falls to the default and needs a
      // QueryTask target.
      switch(this.kind) {
      case 9:
         DataSignInTask dataTask = (DataSignInTask)this.target;
         AuthClient dataClient = (AuthClient)clientObject;
         tasks.CompletionSource dataSource = (tasks.CompletionSource)sourceObject;
         Objects.requireNonNull(dataTask);
         dataTask.resultCallback = new TaskResultAdapter(dataTask, dataSource, 0);
         // The data sign-in request carries the task's identifier and secret plus a token read
         // from its account.
         DataSignInRequest dataRequest = new DataSignInRequest(dataTask.params.identifier, dataTask.params.secret, dataTask.account.getToken());
         dataClient.getService().signInWithData(dataRequest, dataTask.serviceCallback);
         return;
      case 10:
         RequestSignInTask requestTask = (RequestSignInTask)this.target;
         AuthClient requestClient = (AuthClient)clientObject;
         tasks.CompletionSource requestSource = (tasks.CompletionSource)sourceObject;
         Objects.requireNonNull(requestTask);
         requestTask.resultCallback = new TaskResultAdapter(requestTask, requestSource, 0);
         SignInRequest signInRequest = new SignInRequest(requestTask.account.getToken(), requestTask.params);
         requestClient.getService().signInWithRequest(signInRequest, requestTask.serviceCallback);
         return;
      case 11:
         SubmitTask submitTask = (SubmitTask)this.target;
         AuthClient submitClient = (AuthClient)clientObject;
         tasks.CompletionSource submitSource = (tasks.CompletionSource)sourceObject;
         Objects.requireNonNull(submitTask);
         submitTask.resultCallback = new TaskResultAdapter(submitTask, submitSource, 0);
         submitClient.getService().submit(submitTask.params, submitTask.serviceCallback);
         return;
      case 12:
         UpdateTask updateTask = (UpdateTask)this.target;
         AuthClient updateClient = (AuthClient)clientObject;
         tasks.CompletionSource updateSource = (tasks.CompletionSource)sourceObject;
         Objects.requireNonNull(updateTask);
         updateTask.resultCallback = new TaskResultAdapter(updateTask, updateSource, 0);
         updateClient.getService().update(updateTask.params, updateTask.serviceCallback);
         return;
      case 13:
         AlternateSubmitTask alternateTask = (AlternateSubmitTask)this.target;
         AuthClient alternateClient = (AuthClient)clientObject;
         tasks.CompletionSource alternateSource = (tasks.CompletionSource)sourceObject;
         Objects.requireNonNull(alternateTask);
         alternateTask.resultCallback = new TaskResultAdapter(alternateTask, alternateSource, 0);
         alternateClient.getService().submit(alternateTask.params, alternateTask.serviceCallback);
         return;
      default:
         QueryTask queryTask = (QueryTask)this.target;
         AuthClient queryClient = (AuthClient)clientObject;
         tasks.CompletionSource querySource = (tasks.CompletionSource)sourceObject;
         Objects.requireNonNull(queryTask);
         queryTask.resultCallback = new TaskResultAdapter(queryTask, querySource, 0);
         queryClient.getService().query(queryTask.params, queryTask.serviceCallback);
      }
   }

   @Override
   public void onError(String error) {
      Status status;
      switch(this.kind) {
      case 6:
         status = util.StatusUtils.toStatus(error);
         ((PendingSession)this.target).callback.onFailure(status);
         return;
      default:
         status = util.StatusUtils.toStatus(error);
         ((CallbackWrapper)((binding.HandlerBinding)this.target).callback).onFailure(status);
      }
   }

   @Override
   public void onFailure(SealedKeyRing sealedKeyRing) {
      throw null;
   }

   @Override
   public void onResult(Object result) {
      int currentKind = this.kind;
      if(currentKind != 6) {
         TokenResult tokenResult = (TokenResult)result;
         // The expiry is derived from the id token itself, not taken from the result.
         long expiresIn = util.TokenUtils.parseExpiration(tokenResult.idToken);
         TokenResponse tokens = new TokenResponse(tokenResult.refreshToken, tokenResult.idToken, Long.valueOf(expiresIn), "Bearer");
         binding.HandlerBinding pendingRefresh = (binding.HandlerBinding)this.target;
         CredentialHandler handler = (CredentialHandler)pendingRefresh.handler;
         CallbackWrapper callback = (CallbackWrapper)pendingRefresh.callback;
         sendRequestSimple(handler, tokens, (String)null, Boolean.FALSE, callback, this);
         return;
      } else {
         SessionResult session = (SessionResult)result;
         // Both tokens must be non-empty to continue; if either is null or empty the session
         // callback gets a failure built from "INTERNAL_SUCCESS_SIGN_OUT".
         if(!TextUtils.isEmpty(session.idToken) && !TextUtils.isEmpty(session.refreshToken)) {
            long expiresIn = util.TokenUtils.parseExpiration(session.idToken);
            TokenResponse tokens = new TokenResponse(session.refreshToken, session.idToken, Long.valueOf(expiresIn), "Bearer");
            PendingSession pendingSession = (PendingSession)this.target;
            sendRequestSimple(pendingSession.handler, tokens, (String)null, Boolean.FALSE, pendingSession.callback, this);
            return;
         } else {
            ((PendingSession)this.target).callback.onFailure(util.StatusUtils.toStatus("INTERNAL_SUCCESS_SIGN_OUT"));
            return;
         }
      }
   }

   @Override
   public void writeTo(KeyRing keyRing) throws IOException {
      OutputStream stream;
      try {
         stream = (OutputStream)this.target;
         Objects.requireNonNull(keyRing);
         int size = keyRing.serializedSize();
         Logger logger = OutputEncoder.LOGGER;
         // The encoder buffer is at most 4096 bytes.
         if(size > 4096) {
            // The buffer equals the serialized size up to the cap: a 100-byte ring gets a 100-byte
            // buffer, a 10000-byte ring a 4096-byte one.
            size = 4096;
         }
         StreamOutputEncoder encoder = new StreamOutputEncoder(stream, size);
         keyRing.writeTo(encoder);
         // Bytes left in the buffer after the write are flushed only when there are any.
         if(encoder.position > 0) {
            encoder.flushBuffer();
         }
      } finally {
         ((OutputStream)this.target).close();
      }

   }

   /**
    * Parses the serialized tokens; if they are still valid they go to the listener at once,
    * otherwise the refresh token is exchanged and the listener is wrapped in a kind-12 ValueHolder
    * to receive the outcome.
    */
   public void fetchToken(String serializedTokens, ResultListener listener) {
      checks.Checks.checkNotEmpty(serializedTokens);
      TokenResponse tokens = TokenResponse.parse(serializedTokens);
      if(tokens.isValid()) {
         listener.onResult(tokens);
      } else {
         String refreshToken = tokens.refreshToken;
         RefreshTokenRequest request = new RefreshTokenRequest(refreshToken);
         holder.ValueHolder refreshCallback = new holder.ValueHolder(listener, 12);
         ((client.AuthApiClient)this.target).exchangeRefreshToken(request, refreshCallback);
      }
   }

   /**
    * Needs an AuthApiClient target; the session callback is built with variant 1 and keeps a
    * reference to this handler.
    */
   public void startSession(SessionRequest request, CallbackWrapper callback) {
      Objects.requireNonNull(request, "null reference");
      Objects.requireNonNull(callback, "null reference");
      SessionCallback sessionCallback = new SessionCallback(this, callback, 1);
      ((client.AuthApiClient)this.target).startSession(request, sessionCallback);
   }

   /**
    * Wraps the access token in a kind-17 handler as the lookup body and packs every other argument
    * into the lookup callback for use once the account is found.
    */
   public void sendRequest(TokenResponse tokens, String extraInfo, String identifier, Boolean isNew, identity.LoginCredential credential, CallbackWrapper callback, ResultListener listener) {
      Objects.requireNonNull(tokens, "null reference");
      Objects.requireNonNull(listener, "null reference");
      Objects.requireNonNull(callback, "null reference");
      String accessToken = tokens.accessToken;
      CredentialHandler lookupRequest = new CredentialHandler(accessToken);
      SignInLookupCallback lookupCallback = new SignInLookupCallback(listener, identifier, extraInfo, isNew, credential, callback, tokens);
      ((client.AuthApiClient)this.target).lookupAccount(lookupRequest, lookupCallback);
   }

   /**
    * Submits the given request with a variant-4 status callback that reports to the caller's
    * callback.
    */
   public void revoke(AccountUpdate request, CallbackWrapper callback) {
      Objects.requireNonNull(request, "null reference");
      Objects.requireNonNull(callback, "null reference");
      StatusCallback statusCallback = new StatusCallback(callback, 4);
      ((client.AuthApiClient)this.target).submitRequest(request, statusCallback);
   }

   @Deprecated
   public synchronized int addKey(KeySpec spec) throws GeneralSecurityException {
      KeyEntry key;
      synchronized(this) {
         key = this.createKey(KeyFactoryRegistry.newKeyData(spec), spec.prefixType());
      }
      MessageBuilder builder = (KeyRingBuilder)this.target;
      // The same guard precedes every builder mutation here: if the builder was already built its
      // instance is copied and the flag cleared before the change.
      if(builder.built) {
         builder.copyInstance();
         builder.built = false;
      }

      KeyRing.appendKey((KeyRing)builder.instance, key);
      return key.getId();
   }

   /**
    * Calls create, prepare and attach on the store in that order and returns the attached entry.
    */
   public StoreEntry register(EntrySpec spec) {
      StoreEntry entry = ((store.EntryStore)this.target).create(spec);
      ((store.EntryStore)this.target).prepare(entry);
      return (StoreEntry)((store.EntryStore)this.target).attach(entry);
   }

   /**
    * Builds the current key ring and wraps it in a ValueHolder.
    */
   public synchronized holder.ValueHolder toKeyInfo() throws GeneralSecurityException {
      return holder.ValueHolder.fromKeyRing(((KeyRingBuilder)this.target).build());
   }

   public synchronized CredentialHandler setPrimary(int id) throws GeneralSecurityException {
      // Scans keys in ring order; an unknown id ends in "key not found", and a known id whose
      // state is not enabled is rejected before the ring is changed.
      for(int index = 0; index < ((KeyRingBuilder)this.target).instance.keyCount(); ++index) {
         KeyEntry key = ((KeyRingBuilder)this.target).instance.keyAt(index);
         if(key.getId() == id) {
            // 2 is the enabled state
            if(!enums.EnumValues.matches(key.getState(), 2)) {
               throw new GeneralSecurityException(new StringBuilder(63)
                     .append("cannot set key as primary because it's not enabled: ").append(id).toString());
            }

            MessageBuilder builder = (KeyRingBuilder)this.target;
            if(builder.built) {
               builder.copyInstance();
               builder.built = false;
            }

            KeyRing.setPrimaryId((KeyRing)builder.instance, id);
            return this;
         }
      }

      throw new GeneralSecurityException(new StringBuilder(26).append("key not found: ").append(id).toString());
   }

   public synchronized KeyEntry createKey(KeyMaterial material, int prefixType) throws GeneralSecurityException {
      int id;
      synchronized(this) {
         // Redraws until the id is not already in the ring, so a new key never shares an id with
         // an existing one.
         for(id = nextRandomId(); this.hasKeyId(id); id = nextRandomId()) {
         }
      }

      // 1 is the unknown output prefix type
      if(prefixType == 1) {
         throw new GeneralSecurityException("unknown output prefix type");
      }

      // Fields are set in the order data, id, state, prefix type, each behind the copy guard, and
      // the entry is then built.
      MessageBuilder builder = KeyEntry.newBuilder();
      if(builder.built) {
         builder.copyInstance();
         builder.built = false;
      }

      KeyEntry.setData((KeyEntry)builder.instance, material);
      if(builder.built) {
         builder.copyInstance();
         builder.built = false;
      }

      KeyEntry.setId((KeyEntry)builder.instance, id);
      if(builder.built) {
         builder.copyInstance();
         builder.built = false;
      }

      // new keys start in the enabled state
      KeyEntry.setState((KeyEntry)builder.instance, 2);
      if(builder.built) {
         builder.copyInstance();
         builder.built = false;
      }

      KeyEntry.setPrefixType((KeyEntry)builder.instance, prefixType);
      return (KeyEntry)builder.build();
   }

   public synchronized boolean hasKeyId(int id) {
      // Walks every key in the ring being built; an empty ring returns false.
      Iterator iterator = Collections.unmodifiableList(((KeyRing)((KeyRingBuilder)this.target).instance).getKeys()).iterator();

      while(iterator.hasNext()) {
         if(((KeyEntry)iterator.next()).getId() == id) {
            return true;
         }
      }

      return false;
   }

   /**
    * Kind 17 marks a lookup body whose target is the id token that toJson writes out; the token is
    * passed to checkNotEmpty before it is stored.
    */
   public CredentialHandler(String idToken) {
      this.kind = 17;
      checks.Checks.checkNotEmpty(idToken);
      this.target = idToken;
   }

   /**
    * Kind 8 holds the AuthApiClient that the lookup, update, session, refresh and submit methods
    * call.
    */
   public CredentialHandler(client.AuthApiClient apiClient) {
      this.kind = 8;
      this.target = apiClient;
   }
}
