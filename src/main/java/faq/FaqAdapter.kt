package faq

import adapters.DataSourceAdapter
import adapters.DiffItem
import adapters.ListDataSource
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import proto.e5_2
import proto.y3
import com.melsanor.apputils.appcompat.ui.ViewFinder
import protobuf.x1_2
import java.util.Collections
import java.util.Objects
import jd.n
import kd.p_2
import kd.r_2
import pb.inflate
import se.valreria.business.R
import sh.ListItemFaqQuestionBinding
import faq.content.FaqQuestion

private const val PAYLOAD_EXPANDED_CHANGED = "payload_expanded_changed"

class FaqAdapter(
    context: Context,
    markwon: jd.e_2 = run {
        // Default markdown renderer with the core plugin registered
        val plugins = ArrayList<jd.h_2>(3)
        val bufferType = TextView.BufferType.SPANNABLE
        plugins.add(p_2())
        plugins.add(p_2())
        if (plugins.isEmpty()) {
            throw IllegalStateException("No plugins were added to this builder. Use #usePlugin method to add them")
        }
        val registry = jd.p_2(plugins)
        for (plugin in plugins) {
            if (!registry.b.contains(plugin)) {
                if (registry.c.contains(plugin)) {
                    throw IllegalStateException("Cyclic dependency chain found: ${registry.c}")
                }
                // A plugin stays in this set while its h() runs, so a plugin that pulls itself
                // back in while registering hits the cyclic check above instead of recursing
                // forever.
                registry.c.add(plugin)
                plugin.h(registry)
                registry.c.remove(plugin)
                if (!registry.b.contains(plugin)) {
                    // core plugins are placed first
                    if (p_2::class.java.isAssignableFrom(plugin.javaClass)) {
                        registry.b.add(0, plugin)
                        continue
                    }
                    registry.b.add(plugin)
                }
            }
        }
        val registeredPlugins = registry.b
        val parserBuilder = lg.c_2.b_2()
        val density = context.resources.displayMetrics.density
        val themeBuilder = r_2.a_2()
        /**
         * Pixel sizes round to nearest: at density 2.75, 8dp gives 8 * 2.75 + 0.5 = 22.5,
         * truncated to 22px, and 1dp gives 3px.
         */
        themeBuilder.d = (8 * density + 0.5f).toInt()
        themeBuilder.a = (24 * density + 0.5f).toInt()
        val fourDp = (4 * density + 0.5f).toInt()
        themeBuilder.b = fourDp
        val oneDp = (1 * density + 0.5f).toInt()
        themeBuilder.c = oneDp
        themeBuilder.e = oneDp
        themeBuilder.f = fourDp
        val configBuilder = jd.f_2.b_2()
        val visitorBuilder = n.a_2()
        val propsBuilder = jd.j_2.a_2()
        /**
         * Every plugin configures every builder before anything is built, so the theme, config and
         * props below see all plugin changes.
         */
        for (plugin in registeredPlugins) {
            plugin.c(parserBuilder)
            plugin.b(themeBuilder)
            plugin.a(configBuilder)
            plugin.i(visitorBuilder)
            plugin.f(propsBuilder)
        }
        val theme = r_2(themeBuilder)
        val props = jd.j_2(Collections.unmodifiableMap(propsBuilder.a))
        configBuilder.a = theme
        configBuilder.g = props
        /**
         * Defaults fill only the slots that no plugin set.
         */
        if (configBuilder.b == null) {
            configBuilder.b = nd.a_2()
        }
        if (configBuilder.c == null) {
            configBuilder.c = b2.r_2(15)
        }
        if (configBuilder.d == null) {
            configBuilder.d = jd.d_2()
        }
        if (configBuilder.e == null) {
            configBuilder.e = od.a_2.b_2(null)
        }
        if (configBuilder.f == null) {
            configBuilder.f = x1_2()
        }
        val config = jd.f_2(configBuilder, null)
        val visitorFactory = jd.l_2(visitorBuilder, config)
        jd.g_2(
            bufferType,
            null,
            lg.c_2(parserBuilder, null),
            visitorFactory,
            config,
            Collections.unmodifiableList(registeredPlugins),
            true
        )
    },
    private val listener: (Int) -> Unit,
) : DataSourceAdapter<FaqAdapter.FaqItemBuilder, RecyclerView.ViewHolder>(context, FaqAdapter.FaqItemBuilder()) {
    internal val markwon: jd.e_2

    init {
        this.markwon = markwon
        val c = FaqItemClickListener(this, context)
        clickListeners[-1] = c
    }

    // These view types must match the cases in onCreateViewHolder, which rejects any other value.
    override fun getItemViewType(position: Int) = when (dataSource.currentList[position]) {
        is FaqItem.QuestionItem -> 0
        is FaqItem.AnswerItem -> 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val c = holder as FaqViewHolder

        when (c) {
            is FaqViewHolder.QuestionViewHolder -> {
                val item = dataSource.currentList[position] as FaqItem.QuestionItem
                (c.binding.question as TextView).text = item.question
            }
            is FaqViewHolder.AnswerViewHolder -> {
                val item = dataSource.currentList[position] as FaqItem.AnswerItem
                val markwon = this.markwon
                val view = c.itemView.findViewById<TextView>(R.id.answer)
                val markdown = item.answer
                // Rendering reads fields of jd.g_2 directly, so a markwon passed in must be that
                // type or this cast throws.
                val impl = markwon as jd.g_2
                var input = markdown
                // Each plugin gets the previous plugin's output, so plugin order changes the
                // markdown that is parsed.
                for (plugin in impl.d) {
                    input = plugin.d(input)
                }
                val parser = impl.b
                Objects.requireNonNull(input, "input must not be null")
                val documentParser = hg.g_2(parser.a, parser.c, parser.b)
                // feed the markdown to the parser line by line, then render it into the text view
                var lineStart = 0
                while (true) {
                    val length = input.length
                    var lineBreak = lineStart
                    while (true) {
                        if (lineBreak >= length) {
                            lineBreak = -1
                            break
                        }
                        val ch = input[lineBreak]
                        if (ch == '\n' || ch == '\r') {
                            break
                        }
                        lineBreak++
                    }
                    if (lineBreak == -1) {
                        // Text after the last line break is fed here. If the input ends with a
                        // break, lineStart equals the length and nothing more is fed. Empty input
                        // feeds no line but still renders.
                        if (input.length > 0 && (lineStart == 0 || lineStart < input.length)) {
                            documentParser.i(input.substring(lineStart))
                        }
                        // The document has to be finalized after the last line and before inline
                        // parsing of the block contents.
                        documentParser.f(documentParser.n)
                        val inlineContext = y3(documentParser.k, documentParser.m)
                        val inlineParser = hg.l_2(inlineContext)
                        for (blockParser in documentParser.o) {
                            blockParser.c(inlineParser)
                        }
                        var document: kg.r_2 = documentParser.l.a
                        for (postProcessor in parser.d) {
                            document = postProcessor.a(document)
                        }
                        for (plugin in impl.d) {
                            plugin.k(document)
                        }
                        val visitorFactory = impl.c as jd.l_2
                        val visitorConfig = visitorFactory.b
                        // A new visitor is built for every bind, so spans from an earlier answer
                        // never carry into this one.
                        val renderProps = e5_2(1)
                        val visitorBuilder = visitorFactory.a as n.a_2
                        val visitor = n(
                            visitorConfig,
                            renderProps,
                            jd.r_2(),
                            Collections.unmodifiableMap(visitorBuilder.a),
                            jd.b_2()
                        )
                        document.a(visitor)
                        for (plugin in impl.d) {
                            plugin.e(document, visitor)
                        }
                        val spannableBuilder = visitor.c
                        var spanned: SpannableStringBuilder = jd.r_2.b_2(spannableBuilder.t)
                        for (span in spannableBuilder.u) {
                            spanned.setSpan(span.a, span.b, span.c, span.d)
                        }
                        // If rendering produces nothing from non-empty markdown and the flag
                        // allows it, the raw markdown is shown instead.
                        if (TextUtils.isEmpty(spanned) && impl.e && !TextUtils.isEmpty(markdown)) {
                            spanned = SpannableStringBuilder(markdown)
                        }
                        for (plugin in impl.d) {
                            plugin.j(view, spanned)
                        }
                        view.setText(spanned, impl.a)
                        for (plugin in impl.d) {
                            plugin.g(view)
                        }
                        return
                    }
                    documentParser.i(input.substring(lineStart, lineBreak))
                    lineStart = lineBreak + 1
                    // "\r\n" counts as one break, so no empty line is fed between the two
                    // characters.
                    if (lineStart < input.length && input[lineBreak] == '\r' && input[lineStart] == '\n') {
                        lineStart = lineBreak + 2
                    }
                }
            }
        }
    }

    override fun createHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
        0 -> FaqViewHolder.QuestionViewHolder(parent)
        1 -> FaqViewHolder.AnswerViewHolder(parent)
        else -> throw IllegalStateException("Unknown viewType")
    }

    // Only the expanded-state payload is handled here. Other payloads do nothing.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val c = holder as FaqViewHolder

        if (payloads.contains(PAYLOAD_EXPANDED_CHANGED) && c is FaqViewHolder.QuestionViewHolder) {
            val item = dataSource.currentList[position] as FaqItem.QuestionItem
            if (item.isExpanded) {
                // Only one question can be expanded and questions are numbered in list order. The
                // rows before it are therefore all questions, and its answer sits at adapter
                // position id + 1.
                listener(item.id + 1)
            }

            val isExpanded = item.isExpanded
            val rotation = if (isExpanded) 180f else 0f
            (c.binding.arrow as ImageView).animate()
                .rotation(rotation)
                .withEndAction {
                    (c.binding.question as TextView).isSelected = isExpanded
                }
        }
    }

    sealed class FaqItem : DiffItem<FaqItem> {

        data class QuestionItem(
            val question: String,
            val id: Int,
            val isExpanded: Boolean
        ) : FaqItem() {
            override fun isSameItem(other: FaqItem) = this == other

            /**
             * Questions match on id alone. getChangePayload relies on this to spot a question
             * whose only change is its expanded flag.
             */
            override fun hasSameContent(other: FaqItem) = other is QuestionItem && other.id == this.id
        }

        data class AnswerItem(val answer: String) : FaqItem() {
            override fun isSameItem(other: FaqItem) = this == other

            override fun hasSameContent(other: FaqItem) = other is AnswerItem && other.answer == this.answer
        }
    }

    class FaqItemBuilder : ListDataSource<FaqItem>() {

        /**
         * This is an index into items, not an adapter position. Null means every question is
         * collapsed.
         */
        var expandedPosition: kotlin.Int? = null
        var items: List<FaqQuestion> = emptyList()

        override fun fillItems(context: Context, list: ArrayList<FaqItem>) {
            for ((index, question) in items.withIndex()) {
                val expanded = index == expandedPosition

                list += FaqItem.QuestionItem(question.title, index, expanded)

                if (expanded) {
                    // The answer row comes right after its question, so expanding shifts every
                    // later row down by one.
                    list += FaqItem.AnswerItem(question.text)
                }
            }
        }

        override fun getChangePayload(a: FaqItem, b: FaqItem): Any? {
            // The cast is safe because hasSameContent already checked that b is a QuestionItem.
            return if (a is FaqItem.QuestionItem && a.hasSameContent(b) && a.isExpanded != (b as FaqItem.QuestionItem).isExpanded) {
                PAYLOAD_EXPANDED_CHANGED
            } else {
                null
            }
        }
    }

    sealed class FaqViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        class QuestionViewHolder(parent: ViewGroup) : FaqViewHolder(
            parent.inflate(R.layout.list_item_faq_question)
        ) {
            val binding: ListItemFaqQuestionBinding = run {
                // missingId tracks the first view not found, so the exception names that view.
                var missingId = R.id.arrow
                val arrow: ImageView? = ViewFinder.findChildViewById(itemView, R.id.arrow)
                if (arrow != null) {
                    missingId = R.id.divider
                    val divider: View? = ViewFinder.findChildViewById(itemView, R.id.divider)
                    if (divider != null) {
                        missingId = R.id.question
                        val question: TextView? = ViewFinder.findChildViewById(itemView, R.id.question)
                        if (question != null) {
                            return@run ListItemFaqQuestionBinding(itemView as ConstraintLayout, arrow, divider, question)
                        }
                    }
                }
                val resourceName = itemView.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }
        }

        class AnswerViewHolder(parent: ViewGroup) : FaqViewHolder(
            parent.inflate(R.layout.list_item_faq_answer)
        )
    }
}
