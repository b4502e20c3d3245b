/*
 * Describes one badge row: q finds four child views and packs them into a BadgeItemBinding, and n
 * fills that binding from the badge and replays the animation on tap. f compares whole badges for
 * equality, while h compares only their ids.
 */
package app.badges

import Ei.b_2
import Q6.e_2
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import app.bindings.BadgeItemBinding
import bb.j_2
import com.airbnb.lottie.LottieAnimationView
import com.brasario.models.user.gamification.scorecard.Badge
import java.io.ByteArrayInputStream
import nl.brasario.auctionplatform.R

class BadgeItem(val badge: Badge) : b_2() {
    override fun d() = R.layout.item_badge

    /**
     * Each lookup first stores its id in id, so the exception below names the first view that came
     * back null. The root must be a ConstraintLayout or the cast throws.
     */
    override fun q(view: View): P2.a_2 {
        var id = 2131427514
        val animation = e_2.i(view, id) as LottieAnimationView?
        if (animation != null) {
            val layout = view as ConstraintLayout
            id = 2131427901
            val description = e_2.i(view, id) as TextView?
            if (description != null) {
                id = 2131428443
                val title = e_2.i(view, id) as TextView?
                if (title != null) {
                    id = 2131428574
                    val count = e_2.i(view, id) as TextView?
                    if (count != null) {
                        // The root layout is passed twice, so binding.badge and the root are the
                        // same view.
                        return BadgeItemBinding(layout, animation, layout, description, title, count)
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun f(other: j_2) = other is BadgeItem && other.badge == badge

    override fun h(other: j_2) = other is BadgeItem && other.badge.id == badge.id

    override fun n(holder: P2.a_2, position: Int) {
        val binding = holder as BadgeItemBinding

        // Badges that are not unlocked are shown dimmed
        binding.badge.children.forEach {
            // Alpha goes on each child, not the layout itself, so a locked badge draws every child
            // at 0.5.
            it.alpha = if (badge.unlocked) 1f else 0.5f
        }

        // The JSON text is loaded with the badge id as Lottie's cache key, and progress 1 shows
        // the last frame until a tap replays it.
        binding.animation.setAnimation(ByteArrayInputStream(badge.animationJson.toByteArray(Fd.a_2.a)), badge.id)
        binding.animation.progress = 1f
        binding.title.text = badge.title
        binding.description.text = badge.description
        binding.count.text = binding.root.context.getString(R.string.item_badge_count, badge.count)

        binding.animation.setOnClickListener {
            binding.animation.playAnimation()
        }
    }
}
