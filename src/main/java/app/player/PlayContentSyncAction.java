/*
 * A three-argument callback whose case is picked by id, and every case returns ef.h0_2.a. Case 0
 * casts its target to PlayContentFragment and forwards a sync type, a start second and a content
 * list to the repository's syncContent. The other cases cast the target to another type and call
 * methods on it, using the first argument only in case 1.
 */
package app.player;

import com.pelmenix.common.presentation.fragments.player.PlayContentFragment;

import app.device.PlayerScreenFragment;

import model.SyncType;

import java.util.List;

public final class PlayContentSyncAction implements uf.d_2 {
   public final int id;
   public final Object target;

   public PlayContentSyncAction(Object target, int id) {
      this.id = id;
      this.target = target;
   }

   @Override
   public final Object m(Object first, Object second, Object third) {
      switch (this.id) {
         case 0:
            {
               PlayerScreenFragment fragment = (PlayContentFragment) this.target;
               SyncType syncType = (SyncType) first;
               // Unboxing a null second argument throws NullPointerException.
               long startSyncInSecond = (Long) second;
               List list = (List) third;
               vf.m_2.f(syncType, "syncType");
               vf.m_2.f(list, "ps");
               // Same call as PlayContentAction case 8, but it uses the values passed in rather
               // than the fragment's playlist.
               fragment.getRepository().syncContent(syncType, startSyncInSecond, list);
               break;
            }
         case 1:
            {
               ae.a_2 handler = (ae.a_2) this.target;
               Throwable error = (Throwable) first;
               kf.i_2 context = (kf.i_2) third;
               // Only the Throwable is passed on; the second and third arguments are unused here.
               handler.a(error);
               break;
            }
         case 2:
            {
               vi.c_2 owner = (vi.c_2) this.target;
               Throwable error = (Throwable) first;
               ef.h0_2 unit = (ef.h0_2) second;
               kf.i_2 context = (kf.i_2) third;
               // Case 2 ignores all three arguments.
               vi.c_2.J.set(owner, null);
               owner.k(null);
               break;
            }
         default:
            {
               vi.g_2 owner = (vi.g_2) this.target;
               Throwable error = (Throwable) first;
               ef.h0_2 unit = (ef.h0_2) second;
               kf.i_2 context = (kf.i_2) third;
               owner.c();
               break;
            }
      }
      // Every case falls through to this shared return value.
      return ef.h0_2.a;
   }

   /**
    * Fixes id at 2, so instances built this way always take the case that calls
    * vi.c_2.J.set(owner, null) and owner.k(null); marker is not stored.
    */
   public PlayContentSyncAction(vi.c_2 owner, vi.b_2 marker) {
      this.id = 2;
      this.target = owner;
   }
}
