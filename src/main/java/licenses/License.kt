/*
 * Each licence text is a License value built once in the companion object, and an Attribution
 * refers to one of these values. The two BSD texts share their closing disclaimer through
 * NO_WARRANTY, which is appended after their numbered conditions. The other texts are complete
 * strings on their own. Paragraphs inside a text are separated by \n\n, and the numbered BSD
 * conditions by single \n.
 */
package licenses

/**
 * The licence text shown under an attribution. The registered licences are the ones
 * R.xml.attributions may name; any other text comes from a license-text tag.
 */
class License(val text: String) {
    companion object {
        /**
         * Attribution.Default uses this value. The text only refers the reader to the licence; it
         * does not contain the licence in full.
         */
        val Apache2 = License(
            "Licensed under the Apache License, Version 2.0 (the \"License\"); you may not use this " +
                "file except in compliance with the License. You may obtain a copy of the License at " +
                "http://www.apache.org/licenses/LICENSE-2.0\n\nUnless required by applicable law or " +
                "agreed to in writing, software distributed under the License is distributed on an " +
                "\"AS IS\" BASIS, WITHOUT WARRANTIES OR CONDITIONS OF ANY KIND, either express or " +
                "implied. See the License for the specific language governing permissions and " +
                "limitations under the License."
        )
        /**
         * The full licence text. The grant, the notice condition and the disclaimer are separated
         * by blank lines.
         */
        val Mit = License(
            "Permission is hereby granted, free of charge, to any person obtaining a copy of this " +
                "software and associated documentation files (the \"Software\"), to deal in the Software " +
                "without restriction, including without limitation the rights to use, copy, modify, " +
                "merge, publish, distribute, sublicense, and/or sell copies of the Software, and to " +
                "permit persons to whom the Software is furnished to do so, subject to the following " +
                "conditions:\n\nThe above copyright notice and this permission notice shall be included " +
                "in all copies or substantial portions of the Software.\n\nTHE SOFTWARE IS PROVIDED " +
                "\"AS IS\", WITHOUT WARRANTY OF ANY KIND, EXPRESS OR IMPLIED, INCLUDING BUT NOT LIMITED " +
                "TO THE WARRANTIES OF MERCHANTABILITY, FITNESS FOR A PARTICULAR PURPOSE AND " +
                "NONINFRINGEMENT. IN NO EVENT SHALL THE AUTHORS OR COPYRIGHT HOLDERS BE LIABLE FOR ANY " +
                "CLAIM, DAMAGES OR OTHER LIABILITY, WHETHER IN AN ACTION OF CONTRACT, TORT OR OTHERWISE, " +
                "ARISING FROM, OUT OF OR IN CONNECTION WITH THE SOFTWARE OR THE USE OR OTHER DEALINGS IN " +
                "THE SOFTWARE."
        )
        /**
         * Two numbered conditions followed by the shared disclaimer. Bsd3 repeats both conditions
         * word for word and adds a third, so any change to the common wording has to be made in
         * both.
         */
        val Bsd2 = License(
            "Redistribution and use in source and binary forms, with or without modification, are " +
                "permitted provided that the following conditions are met:\n\n1. Redistributions of " +
                "source code must retain the above copyright notice, this list of conditions and the " +
                "following disclaimer.\n2. Redistributions in binary form must reproduce the above " +
                "copyright notice, this list of conditions and the following disclaimer in the " +
                "documentation and/or other materials provided with the distribution.\n\n" + NO_WARRANTY
        )
        val Bsd3 = License(
            "Redistribution and use in source and binary forms, with or without modification, are " +
                "permitted provided that the following conditions are met:\n\n1. Redistributions of " +
                "source code must retain the above copyright notice, this list of conditions and the " +
                "following disclaimer.\n2. Redistributions in binary form must reproduce the above " +
                "copyright notice, this list of conditions and the following disclaimer in the " +
                "documentation and/or other materials provided with the distribution.\n3. Neither the " +
                "name of the copyright holder nor the names of its contributors may be used to endorse " +
                "or promote products derived from this software without specific prior written " +
                "permission.\n\n" + NO_WARRANTY
        )
        /**
         * A notice that names the font licence and says where it can be read, rather than the
         * licence text itself.
         */
        val Ofl11 = License(
            "This Font Software is licensed under the SIL Open Font License, Version 1.1. The license " +
                "is available with a FAQ at https://openfontlicense.org"
        )
        /**
         * A plain permission notice rather than a published licence text.
         */
        val AppUtils = License("Used with the permission of its authors. All rights reserved.")

        /**
         * Must stay const. Bsd2 and Bsd3 are initialised above this line, and a const string is
         * inlined where it is used, so both get the full text. As a plain val it would still be
         * null when they are built, and the word "null" would be appended instead.
         */
        private const val NO_WARRANTY =
            "THIS SOFTWARE IS PROVIDED BY THE COPYRIGHT HOLDERS AND CONTRIBUTORS \"AS IS\" AND ANY " +
                "EXPRESS OR IMPLIED WARRANTIES, INCLUDING, BUT NOT LIMITED TO, THE IMPLIED WARRANTIES OF " +
                "MERCHANTABILITY AND FITNESS FOR A PARTICULAR PURPOSE ARE DISCLAIMED. IN NO EVENT SHALL " +
                "THE COPYRIGHT HOLDER OR CONTRIBUTORS BE LIABLE FOR ANY DIRECT, INDIRECT, INCIDENTAL, " +
                "SPECIAL, EXEMPLARY, OR CONSEQUENTIAL DAMAGES ARISING IN ANY WAY OUT OF THE USE OF THIS " +
                "SOFTWARE, EVEN IF ADVISED OF THE POSSIBILITY OF SUCH DAMAGE."
    }
}
